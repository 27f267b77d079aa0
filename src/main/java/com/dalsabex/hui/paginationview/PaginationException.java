/*
 * A checked exception that carries only a message.
 */
package com.dalsabex.hui.paginationview;

public class PaginationException extends Exception {

    public PaginationException(String message) {
        super(message);
    }
}
