package tesla.ucmed.com.bluetoothkit.yKCare;

/**
 * The client's update checker, held by GlobalData. The kit calls none of its checks: the pages'
 * bundles are upgraded by the teslapatch module.
 */
public final class UpdateManager {
}
