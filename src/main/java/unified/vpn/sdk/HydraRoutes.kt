/*
 * Routes kept as raw JSON text, which end up parsed under tranceport hydra-routes.
 */
package unified.vpn.sdk

data class HydraRoutes(val rawConfig: String)
