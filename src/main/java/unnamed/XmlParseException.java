package unnamed;

/**
 * Parse error with messages built for missing elements or bad attributes.
 */
public class XmlParseException extends ParseBaseException {
	private static final long serialVersionUID = 2091302779298293946L;

	/**
	 * Creates a common XML parse exception
	 * 
	 * @param msg
	 *            an exception message
	 * @param err
	 *            a cause
	 */
	public XmlParseException(final String msg, final Throwable err) {
		super(msg, err);
	}

	/**
	 * Creates a common XML parse exception
	 * 
	 * @param msg
	 *            an exception message
	 */
	public XmlParseException(final String msg) {
		super(msg);
	}

	/**
	 * Creates an exception for an absent element
	 * 
	 * @param msg
	 *            an exception message
	 * @param tag
	 *            a tag of element
	 */

	public XmlParseException(String msg, String tag) {
		super(msg + ": the required <" + tag + ">-element is not found!");
	}

	/**
	 * Creates an exception for an element with an invalid attribute
	 * 
	 * @param msg
	 *            an exception message
	 * @param elemTag
	 *            a tag of element
	 * @param attrTag
	 *            a tag of attribute
	 * @param type
	 *            a description of the problem, or null if the attribute is required
	 */

	public XmlParseException(String msg, String elemTag, String attrTag,
			String type) {
		// Example: ("Config", "item", "id", null) gives "Config: invalid <item>-element found:
		// attribute 'id' is required!".
		super(msg + ": invalid <" + elemTag + ">-element found: attribute '"
				+ attrTag + "' " + (type == null ? "is required!" : type));
	}
}
