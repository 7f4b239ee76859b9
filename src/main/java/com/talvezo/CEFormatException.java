/*
 * An IOException subtype that requires a message and can be caught apart from other I/O errors.
 */
package com.talvezo;

import java.io.IOException;

public class CEFormatException extends IOException {
    public CEFormatException(String message) {
        super(message);
    }
}
