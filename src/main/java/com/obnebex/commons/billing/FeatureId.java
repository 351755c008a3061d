/*
 * Empty class with no fields or methods.
 */
package com.obnebex.commons.billing;

public class FeatureId {
}
