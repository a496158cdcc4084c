package com.drarivio.ios.main.filter.base;

/**
 * A plain chain of filters, as the renderer builds its main, effect and beauty chains.
 */
public class FilterGroup extends BaseFilterGroup {
}
