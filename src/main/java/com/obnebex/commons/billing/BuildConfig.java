package com.obnebex.commons.billing;

public final class BuildConfig {
}
