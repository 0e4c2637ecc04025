package util;

/**
 * A page of the book as the page lists hold it.
 */
public class BookPage {
}
