// Stand-in for Novate's NovateResponse (not served by any registry): only used as a type argument.
package com.tamic.novate;

public class NovateResponse<T> {
}
