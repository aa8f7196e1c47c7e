package unified.vpn.sdk

/** The lock under which HydraApi loads the native library. */
class HydraTransport
