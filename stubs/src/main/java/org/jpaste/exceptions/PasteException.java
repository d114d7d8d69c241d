// Replacement for the jPaste library.
package org.jpaste.exceptions;

public class PasteException extends Exception {

    public PasteException(String message) {
        super(message);
    }
}
