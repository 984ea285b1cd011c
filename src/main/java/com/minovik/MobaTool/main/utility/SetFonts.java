/*
 * Applies one of several font files from the app's assets/fonts folder to a TextView, EditText or
 * Button. Every method follows the same steps. It does nothing when the context or view is null.
 * Otherwise it loads a new Typeface from its asset path and casts the view according to the
 * TYPE_OF_VIEW code before setting the typeface. A code that matches none of the three constants
 * leaves the view unchanged. setFontHelveticaCE, setFontBebasNeueBold and setFontForteBold also
 * pass Typeface.BOLD, so the same file is drawn in bold style.
 */
package com.minovik.MobaTool.main.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class SetFonts {

	/**
	 * These codes pick which cast is applied. The view must be an instance of the class its code
	 * names. An EditText or Button also passes the TextView cast, since both extend TextView.
	 */
	public static final int TYPE_OF_VIEW_TEXTVIEW = 110011;

	public static final int TYPE_OF_VIEW_EDITTEXT = 110012;

	public static final int TYPE_OF_VIEW_BUTTON = 110013;
	/**
	 * Loads NOTTBL_.TTF and sets it on the view. A null context or view makes the call a no-op.
	 */
	public static void setFontNottbl(Context con, View view, int TypeOfView) {
		if (con != null && view != null) {
			// A new Typeface is built from assets on every call, so styling many views repeats the
			// asset load each time.
			Typeface custom_font = Typeface.createFromAsset(con.getAssets(),
					"fonts/NOTTBL_.TTF");

			if (custom_font != null) {
				// The three branches differ only in the cast. Each one ends in
				// TextView.setTypeface, which EditText and Button inherit.
				if (TypeOfView == TYPE_OF_VIEW_TEXTVIEW) {
					((TextView) view).setTypeface(custom_font);
				} else if (TypeOfView == TYPE_OF_VIEW_EDITTEXT) {
					((EditText) view).setTypeface(custom_font);
				} else if (TypeOfView == TYPE_OF_VIEW_BUTTON) {
					((Button) view).setTypeface(custom_font);
				}
			}
		}
	}

	/**
	 * Same steps as setFontNottbl, using the DIGITAL-7 asset.
	 */
	public static void setFontdigital(Context con, View view, int TypeOfView) {
		if (con != null && view != null) {
			Typeface custom_font = Typeface.createFromAsset(con.getAssets(),
					"fonts/DIGITAL-7.TTF");

			if (custom_font != null) {
				if (TypeOfView == TYPE_OF_VIEW_TEXTVIEW) {
					((TextView) view).setTypeface(custom_font);
				} else if (TypeOfView == TYPE_OF_VIEW_EDITTEXT) {
					((EditText) view).setTypeface(custom_font);
				} else if (TypeOfView == TYPE_OF_VIEW_BUTTON) {
					((Button) view).setTypeface(custom_font);
				}
			}
		}
	}

	// ////////////////////////For Helvetic lt/////////////////////////////
	public static void setFontHelveticaLtBold(Context con, View view, int TypeOfView) {
		if (con != null && view != null) {
			// The bold face comes from its own file, so no style flag is passed here.
			Typeface custom_font = Typeface.createFromAsset(con.getAssets(),
					"fonts/HELVETICA LT BOLD.TTF");

			if (custom_font != null) {
				if (TypeOfView == TYPE_OF_VIEW_TEXTVIEW) {
					((TextView) view).setTypeface(custom_font);
				} else if (TypeOfView == TYPE_OF_VIEW_EDITTEXT) {
					((EditText) view).setTypeface(custom_font);
				} else if (TypeOfView == TYPE_OF_VIEW_BUTTON) {
					((Button) view).setTypeface(custom_font);
				}
			}
		}
	}

	// ///////////////////////Helvetica Ce regular///////////////
	public static void setFontHelveticaCE(Context con, View view, int TypeOfView) {
		if (con != null && view != null) {
			Typeface custom_font = Typeface.createFromAsset(con.getAssets(),
					"fonts/HELVETICA CE REGULAR.TTF");

			if (custom_font != null) {
				// Unlike the other regular faces, this one requests Typeface.BOLD. The platform
				// draws a synthetic bold where the file has no bold weight.
				if (TypeOfView == TYPE_OF_VIEW_TEXTVIEW) {
					((TextView) view).setTypeface(custom_font,Typeface.BOLD);
				} else if (TypeOfView == TYPE_OF_VIEW_EDITTEXT) {
					((EditText) view).setTypeface(custom_font,Typeface.BOLD);
				} else if (TypeOfView == TYPE_OF_VIEW_BUTTON) {
					((Button) view).setTypeface(custom_font,Typeface.BOLD);
				}
			}
		}
	}

	/**
	 * Loads BebasNeue.otf in its plain style.
	 */
	public static void setFontBebasNeue(Context con, View view, int TypeOfView) {
		if (con != null && view != null) {
			Typeface custom_font = Typeface.createFromAsset(con.getAssets(),
					"fonts/BebasNeue.otf");

			if (custom_font != null) {
				if (TypeOfView == TYPE_OF_VIEW_TEXTVIEW) {
					((TextView) view).setTypeface(custom_font);
				} else if (TypeOfView == TYPE_OF_VIEW_EDITTEXT) {
					((EditText) view).setTypeface(custom_font);
				} else if (TypeOfView == TYPE_OF_VIEW_BUTTON) {
					((Button) view).setTypeface(custom_font);
				}
			}
		}
	}

	/**
	 * Loads the same BebasNeue.otf asset as setFontBebasNeue; only the BOLD style argument
	 * differs.
	 */
	public static void setFontBebasNeueBold(Context con, View view, int TypeOfView) {
		if (con != null && view != null) {
			Typeface custom_font = Typeface.createFromAsset(con.getAssets(),
					"fonts/BebasNeue.otf");

			if (custom_font != null) {
				if (TypeOfView == TYPE_OF_VIEW_TEXTVIEW) {
					((TextView) view).setTypeface(custom_font,Typeface.BOLD);
				} else if (TypeOfView == TYPE_OF_VIEW_EDITTEXT) {
					((EditText) view).setTypeface(custom_font,Typeface.BOLD);
				} else if (TypeOfView == TYPE_OF_VIEW_BUTTON) {
					((Button) view).setTypeface(custom_font,Typeface.BOLD);
				}
			}
		}
	}

	/**
	 * Loads Forte.ttf in its plain style.
	 */
	public static void setFontForte(Context con, View view, int TypeOfView) {
		if (con != null && view != null) {
			Typeface custom_font = Typeface.createFromAsset(con.getAssets(),
					"fonts/Forte.ttf");

			if (custom_font != null) {
				if (TypeOfView == TYPE_OF_VIEW_TEXTVIEW) {
					((TextView) view).setTypeface(custom_font);
				} else if (TypeOfView == TYPE_OF_VIEW_EDITTEXT) {
					((EditText) view).setTypeface(custom_font);
				} else if (TypeOfView == TYPE_OF_VIEW_BUTTON) {
					((Button) view).setTypeface(custom_font);
				}
			}
		}
	}

	/**
	 * Bold form of setFontForte, reading the same Forte.ttf asset and adding Typeface.BOLD to each
	 * setTypeface call.
	 */
	public static void setFontForteBold(Context con, View view, int TypeOfView) {
		if (con != null && view != null) {
			Typeface custom_font = Typeface.createFromAsset(con.getAssets(),
					"fonts/Forte.ttf");

			if (custom_font != null) {
				if (TypeOfView == TYPE_OF_VIEW_TEXTVIEW) {
					((TextView) view).setTypeface(custom_font,Typeface.BOLD);
				} else if (TypeOfView == TYPE_OF_VIEW_EDITTEXT) {
					((EditText) view).setTypeface(custom_font,Typeface.BOLD);
				} else if (TypeOfView == TYPE_OF_VIEW_BUTTON) {
					((Button) view).setTypeface(custom_font,Typeface.BOLD);
				}
			}
		}
	}
}
