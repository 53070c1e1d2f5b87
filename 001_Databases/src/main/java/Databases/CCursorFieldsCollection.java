/*
 * Keeps cursor fields in a keyed collection, each keyed by its field name.
 */
package Databases;

import MivoTro.CKeyCollection;

/**
 * Insieme dei campi
 */
public class CCursorFieldsCollection extends CKeyCollection<CCursorField> {

    @Override
    public void Add(CCursorField f) {
        // The key is the name as stored; only the name-only constructor trims it.
        super.Add(f.getFieldName(), f);
    }

}
