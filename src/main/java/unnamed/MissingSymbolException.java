/*
 * Exception raised when a requested symbol name is not defined, carrying that name in its message.
 */
package unnamed;

public class MissingSymbolException extends ResultException {

    private static final long serialVersionUID = -3005021333407670912L;

    public MissingSymbolException(String symbolName) {
        super("There's no symbol with the name '" + symbolName + "' defined in 'TeXSymbols.xml'!");
    }
}
