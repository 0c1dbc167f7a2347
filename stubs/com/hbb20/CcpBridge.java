// Not a stand-in: CountryCodePicker itself is the real com.hbb20:ccp 2.7.3. Some of that library's
// own internal code (its area-code watcher, click handler and dialog row click) was merged into the
// app's classes; it uses package-private members of the picker, which only code in this package can
// reach. This class hands those members on, unchanged.
package com.hbb20;

import android.widget.EditText;

/** Access to the package-private state of a CountryCodePicker, for the library code in the app. */
public final class CcpBridge
{
    private CcpBridge()
    {
    }

    public static CCPCountry selectedCountry(CountryCodePicker picker)
    {
        return picker.selectedCCPCountry;
    }

    public static void setSelectedCountry(CountryCodePicker picker, CCPCountry country)
    {
        picker.setSelectedCountry(country);
    }

    public static boolean countryDetectionBasedOnAreaAllowed(CountryCodePicker picker)
    {
        return picker.countryDetectionBasedOnAreaAllowed;
    }

    /** The group of countries sharing the selected dialling code, or null when it has none. */
    public static CCPCountryGroup countryGroup(CountryCodePicker picker)
    {
        return CCPCountryGroup.getCountryGroupForPhoneCode(picker.getSelectedCountryCodeAsInt());
    }

    public static int areaCodeLength(CCPCountryGroup group)
    {
        return group.areaCodeLength;
    }

    public static EditText carrierNumberEditText(CountryCodePicker picker)
    {
        return picker.getEditText_registeredCarrierNumber();
    }

    public static String lastCheckedAreaCode(CountryCodePicker picker)
    {
        return picker.lastCheckedAreaCode;
    }

    public static void setLastCheckedAreaCode(CountryCodePicker picker, String areaCode)
    {
        picker.lastCheckedAreaCode = areaCode;
    }

    public static void setCountryChangedDueToAreaCode(CountryCodePicker picker, boolean changed)
    {
        picker.countryChangedDueToAreaCode = changed;
    }

    public static void setLastCursorPosition(CountryCodePicker picker, int position)
    {
        picker.lastCursorPosition = position;
    }

    public static boolean isCcpClickable(CountryCodePicker picker)
    {
        return picker.isCcpClickable();
    }

    public static boolean rememberLastSelection(CountryCodePicker picker)
    {
        return picker.rememberLastSelection;
    }

    public static void storeSelectedCountryNameCode(CountryCodePicker picker, String nameCode)
    {
        picker.storeSelectedCountryNameCode(nameCode);
    }
}
