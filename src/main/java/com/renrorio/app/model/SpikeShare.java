package com.renrorio.app.model;

/** The spike sale's share card: the same fields as {@link Share}. */
public class SpikeShare extends Share {
}
