/*
 * Collects Hydra configuration options through chained setters that each return the same builder,
 * then turns them into a HydraConfigOptions in createConfigOptions. SNI and route domains build up
 * per type key in maps across calls. Proxies, DNS rules and proxy rules are replaced as a whole on
 * each set call. sessionConfig has no chained setter and must be assigned directly before
 * createConfigOptions is called.
 */
package unified.vpn.sdk

class ConfigOptionsBuilder {
  private var type: String = ""
  /**
   * Maps a type key to its SNI domains; lists keep duplicates and insertion order.
   */
  private val snis = mutableMapOf<String, MutableList<String>>()
  private val routes = mutableMapOf<String, MutableList<String>>()
  private var fireshieldConfig: FireshieldConfig? = null
  private var patchData: String? = null
  private val dnsRules = mutableListOf<TrafficRule>()
  private val proxyRules = mutableListOf<TrafficRule>()
  private val proxies = mutableListOf<CredentialsProxy>()
  private var hydraRoutes: String? = null
  var sessionConfig: SessionConfig? = null

  fun setType(type: String): ConfigOptionsBuilder {
    this.type = type
    return this
  }

  fun setHydraRoutes(routes: String?) : ConfigOptionsBuilder {
    this.hydraRoutes = routes
    return this
  }

  fun addSNIs(type: String, domains: Collection<String>): ConfigOptionsBuilder {
    // getOrPut creates the list on first use of a type, so later calls append to it: addSNI("a",
    // "x") then addSNIs("a", arrayOf("y")) leaves "a" -> [x, y].
    snis.getOrPut(type) { mutableListOf() }
      .addAll(domains)
    return this
  }

  fun addSNIs(type: String, domains: Array<String>): ConfigOptionsBuilder {
    snis.getOrPut(type) { mutableListOf() }
      .addAll(domains)
    return this
  }

  fun addSNI(type: String, domain: String): ConfigOptionsBuilder {
    snis.getOrPut(type) { mutableListOf() }
      .add(domain)
    return this
  }

  /**
   * Routes follow the same per-type accumulation as SNIs.
   */
  fun addRoutes(type: String, domains: Collection<String>): ConfigOptionsBuilder {
    routes.getOrPut(type) { mutableListOf() }
      .addAll(domains)
    return this
  }

  fun addRoute(type: String, domain: String): ConfigOptionsBuilder {
    routes.getOrPut(type) { mutableListOf() }
      .add(domain)
    return this
  }

  /**
   * requireNotNull throws IllegalArgumentException when sessionConfig was never assigned, so it
   * must be set first.
   */
  fun createConfigOptions(): HydraConfigOptions {
    return HydraConfigOptions(
      type = type,
      snis = snis,
      routes = routes,
      proxy = proxies,
      fireshieldConfig = fireshieldConfig,
      patchData = patchData,
      dnsRules = dnsRules,
      proxyRules = proxyRules,
      sessionConfig = requireNotNull(sessionConfig),
      hydraRoutes = hydraRoutes
    )
  }

  fun setFireshieldConfig(fireshieldConfig: FireshieldConfig?): ConfigOptionsBuilder {
    this.fireshieldConfig = fireshieldConfig
    return this
  }

  fun setProxies(proxies: List<CredentialsProxy>): ConfigOptionsBuilder {
    // Clearing first makes repeated calls replace the list rather than append to it.
    this.proxies.clear()
    this.proxies.addAll(proxies)
    return this
  }

  fun setPatchData(patchData: String?): ConfigOptionsBuilder {
    this.patchData = patchData
    return this
  }

  fun setDnsRules(rules: List<TrafficRule>?): ConfigOptionsBuilder {
    // A null argument leaves the DNS rules empty instead of keeping the earlier ones.
    dnsRules.clear()
    if (rules != null) {
      dnsRules.addAll(rules)
    }
    return this
  }

  fun setProxyRules(rules: List<TrafficRule>?): ConfigOptionsBuilder {
    // Same replace semantics as setDnsRules: null clears the proxy rules.
    proxyRules.clear()
    if (rules != null) {
      proxyRules.addAll(rules)
    }
    return this
  }
}
