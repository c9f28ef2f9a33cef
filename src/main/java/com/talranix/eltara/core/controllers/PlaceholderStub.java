/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.talranix.eltara.core.controllers;

class PlaceholderStub {
}
