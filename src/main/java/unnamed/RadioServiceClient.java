/*
 * A lazily created single connection; connection points at the instance itself, so both names
 * reach the same binding.
 */
package unnamed;

/** The app's one binding to RadioService; RadioServiceClient.service is RadioServiceConnection.service. */
public final class RadioServiceClient extends RadioServiceConnection {
    private static RadioServiceClient instance;
    public final RadioServiceConnection connection = this;

    public static RadioServiceClient getInstance() {
        if (instance == null) instance = new RadioServiceClient();
        return instance;
    }
}
