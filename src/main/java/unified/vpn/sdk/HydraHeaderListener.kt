package unified.vpn.sdk

/** Handed to the native engine when it starts. */
interface HydraHeaderListener
