package upi;

/**
 * Package names of the UPI apps that the PhonePe flow offers, in the order the chooser lists them.
 */
public final class UpiAppPackages {
    public static final String[] packages = {
        "com.phonepe.app",
        "com.google.android.apps.nbu.paisa.user",
        "net.one97.paytm",
        "in.org.npci.upiapp",
        "in.amazon.mShop.android.shopping",
        "com.whatsapp",
        "com.dreamplug.androidapp",
        "com.mobikwik_new",
        "com.freecharge.android",
        "com.sbi.upi",
        "com.csam.icici.bank.imobile"
    };
    public static final String[] names = {
        "PhonePe", "Google Pay", "Paytm", "BHIM", "Amazon Pay", "WhatsApp", "CRED", "MobiKwik",
        "Freecharge", "BHIM SBI Pay", "iMobile"
    };
}
