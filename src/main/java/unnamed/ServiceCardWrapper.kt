package unnamed

/** The wrapper that holds a service card with its own filter state, under the name the icon factories give it. */
typealias ServiceCardWrapper = DelegatingServiceWrapper
