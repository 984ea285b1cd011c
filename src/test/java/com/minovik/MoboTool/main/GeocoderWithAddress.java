/*
 * Shadows Android's Geocoder for Robolectric so that every instance reports itself present and
 * answers any coordinates with one English address holding LINE. It also records the thread that
 * asked, so awaitLookup can wait for the app's lookup and run what it posted back to the main
 * looper.
 */
package com.minovik.MoboTool.main;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** Robolectric's Geocoder answers per instance; the app makes a new one per fix, so this one answers every instance. */
@Implements(Geocoder.class)
public class GeocoderWithAddress {

	static final String LINE = "1 Test Street, Testtown";
	/**
	 * Written by the lookup thread and read, then cleared, by the test thread, which is why it is
	 * volatile; null means no lookup has run since the last awaitLookup.
	 */
	private static volatile Thread lookupThread;

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		lookupThread = Thread.currentThread();
		Address address = new Address(Locale.ENGLISH);
		address.setAddressLine(0, LINE);
		return Collections.singletonList(address);
	}

	/** Waits for the app's address lookup, runs what it posted to the UI thread and returns the thread it ran on. */
	static Thread awaitLookup() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// Polls every 10 ms and stops after 500 tries, which is about five seconds.
		for (int i = 0; i < 500 && lookupThread == null; i++) {
			Thread.sleep(10);
		}
		Thread thread = lookupThread;
		lookupThread = null;
		if (thread != Thread.currentThread()) {
			thread.join(5000);
		}
		// The second idle runs whatever the lookup thread posted after the first idle.
		shadowOf(Looper.getMainLooper()).idle();
		return thread;
	}
}
