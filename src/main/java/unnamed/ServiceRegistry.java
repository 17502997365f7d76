package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {

	public static Map<String, ServiceRegistry> registry = new HashMap<String, ServiceRegistry>();

	// An unknown token is stored with a null entry and null is returned.
	public synchronized static ServiceRegistry getInstance(String token) {
		ServiceRegistry instance = registry.get(token);
		if(instance == null) {
			registry.put(token, instance);
		}
		return instance;
	}
	
	// Always throws a NullPointerException.
	public ResolvedService resolve(String token) throws ResolveException {
		throw null;
	}


}
