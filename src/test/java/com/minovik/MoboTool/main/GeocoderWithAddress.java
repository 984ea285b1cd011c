package com.minovik.MoboTool.main;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Robolectric's Geocoder answers per instance; the app makes a new one per fix, so this one answers every instance. */
@Implements(Geocoder.class)
public class GeocoderWithAddress {

	static final String LINE = "1 Test Street, Testtown";

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		Address address = new Address(Locale.ENGLISH);
		address.setAddressLine(0, LINE);
		return Collections.singletonList(address);
	}
}
