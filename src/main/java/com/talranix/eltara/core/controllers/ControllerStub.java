/*
 * Declares an empty package-private class with no members.
 */
package com.talranix.eltara.core.controllers;

class ControllerStub {
}
