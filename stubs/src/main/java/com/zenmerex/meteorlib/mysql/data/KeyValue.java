// Replacement of the maker's library (meteorlib), written from its callers: a column's value.
package com.zenmerex.meteorlib.mysql.data;

public class KeyValue {
    private final String column;
    private final Object value;

    public KeyValue(String column, Object value) {
        this.column = column;
        this.value = value;
    }

    public String getColumn() {
        return column;
    }

    public Object getValue() {
        return value;
    }
}
