/*
 * Exposes a public list of ParentCategory entries as its only field.
 */
package com.renrorio.app.model;

import java.util.List;

public class CategoryBean {

    public List<ParentCategory> data;
}
