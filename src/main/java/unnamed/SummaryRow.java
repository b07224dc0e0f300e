/*
 * Holds one display row of the summary table: five cell strings, a background colour string and a
 * row type. The caller builds it through the constructor and reads it back with the getters. Every
 * field is public and mutable.
 */
package unnamed;

/**
 * One row of the iPerform summary: up to five cells, its background colour and its type (1 a
 * heading row, 0 a data row).
 */
public class SummaryRow {
    public String column1;
    public String column2;
    public String column3;
    public String column4;
    public String column5;
    public String color;
    /**
     * Nothing here limits the value to 0 or 1, so readers should treat other values with care.
     */
    public int type;

    /**
     * Cells beyond a row's width can be passed as null or empty, since nothing here checks them.
     */
    public SummaryRow(String column1, String column2, String column3, String column4, String column5, String color, int type) {
        this.column1 = column1;
        this.column2 = column2;
        this.column3 = column3;
        this.column4 = column4;
        this.column5 = column5;
        this.color = color;
        this.type = type;
    }

    public String getColumn1() {
        return column1;
    }

    public String getColumn2() {
        return column2;
    }

    public String getColumn3() {
        return column3;
    }

    public String getColumn4() {
        return column4;
    }

    public String getColumn5() {
        return column5;
    }

    public String getColor() {
        return color;
    }

    public int getType() {
        return type;
    }
}
