/*
 * An IOException subtype with only the default constructor, so it carries no message.
 */
package com.talvezo;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
}
