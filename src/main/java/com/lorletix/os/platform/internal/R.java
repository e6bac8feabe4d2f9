package com.lorletix.os.platform.internal;

public final class R {}
