package melnoria.gstbillingapp.testing;

/** Steps the home-screen, PDF and printing tests share. */
public final class DashSteps {

    private DashSteps() {
    }

    /** A new process with a signed-in shop, its one business made, and WorkManager started. */
    public static Shop shopWithBusiness() throws Exception {
        Shop shop = BackupSteps.signedInShop();
        shop.addBusiness(Shop.BUSINESS);
        BackupSteps.startWorkManager();
        return shop;
    }
}
