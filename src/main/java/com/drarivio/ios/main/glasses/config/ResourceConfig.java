/*
 * Declares an empty final class with no fields or methods.
 */
package com.drarivio.ios.main.glasses.config;

public final class ResourceConfig {
}
