/*
 * Carries one cash book entry between the local table and the remote node as ten public String
 * fields, most with a getter and setter that only read or store the field. The fields are public,
 * so code may also bypass the accessors. No accessor checks, converts or defaults a value, so
 * whatever text is set, null included, is what is read back.
 */
package com.velvinex.cashbook.data.pojo;

/**
 * One cash book entry, as a row of the local "counterinout" table and a node under
 * OrderBookDetails. Every field is text; an empty field holds "-".
 */
public class CashInOutDetails {
    public String COLUMN_NAME_ID;
    /**
     * Kept as the text the screens wrote. Nothing here parses it, so a malformed value only shows
     * where something reads it as a date.
     */
    public String COLUMN_NAME_DATE_TIME;
    public String COLUMN_NAME_CASH_TYPE;
    public String COLUMN_NAME_PAYEE_NAME;
    /**
     * Text such as "500", as the cash-in dialog takes it. Any total must be computed from parsed
     * values, not from this field as it stands.
     */
    public String COLUMN_NAME_AMOUNT;
    public String COLUMN_NAME_NOTE;
    public String COLUMN_NAME_PAYMENT_MODE;
    public String COLUMN_NAME_CREATOR_EMAIL;
    public String COLUMN_NAME_CREATOR_NAME;
    public String COLUMN_NAME_TAG;

    public String getCOLUMN_NAME_ID() {
        return COLUMN_NAME_ID;
    }

    public void setCOLUMN_NAME_ID(String COLUMN_NAME_ID) {
        this.COLUMN_NAME_ID = COLUMN_NAME_ID;
    }

    public String getCOLUMN_NAME_DATE_TIME() {
        return COLUMN_NAME_DATE_TIME;
    }

    public void setCOLUMN_NAME_DATE_TIME(String COLUMN_NAME_DATE_TIME) {
        this.COLUMN_NAME_DATE_TIME = COLUMN_NAME_DATE_TIME;
    }

    public String getCOLUMN_NAME_CASH_TYPE() {
        return COLUMN_NAME_CASH_TYPE;
    }

    public void setCOLUMN_NAME_CASH_TYPE(String COLUMN_NAME_CASH_TYPE) {
        this.COLUMN_NAME_CASH_TYPE = COLUMN_NAME_CASH_TYPE;
    }

    public String getCOLUMN_NAME_PAYEE_NAME() {
        return COLUMN_NAME_PAYEE_NAME;
    }

    public void setCOLUMN_NAME_PAYEE_NAME(String COLUMN_NAME_PAYEE_NAME) {
        this.COLUMN_NAME_PAYEE_NAME = COLUMN_NAME_PAYEE_NAME;
    }

    public String getCOLUMN_NAME_AMOUNT() {
        return COLUMN_NAME_AMOUNT;
    }

    public void setCOLUMN_NAME_AMOUNT(String COLUMN_NAME_AMOUNT) {
        this.COLUMN_NAME_AMOUNT = COLUMN_NAME_AMOUNT;
    }

    public String getCOLUMN_NAME_NOTE() {
        return COLUMN_NAME_NOTE;
    }

    public void setCOLUMN_NAME_NOTE(String COLUMN_NAME_NOTE) {
        this.COLUMN_NAME_NOTE = COLUMN_NAME_NOTE;
    }

    public String getCOLUMN_NAME_PAYMENT_MODE() {
        return COLUMN_NAME_PAYMENT_MODE;
    }

    public void setCOLUMN_NAME_PAYMENT_MODE(String COLUMN_NAME_PAYMENT_MODE) {
        this.COLUMN_NAME_PAYMENT_MODE = COLUMN_NAME_PAYMENT_MODE;
    }

    public void setCOLUMN_NAME_CREATOR_EMAIL(String COLUMN_NAME_CREATOR_EMAIL) {
        this.COLUMN_NAME_CREATOR_EMAIL = COLUMN_NAME_CREATOR_EMAIL;
    }

    public void setCOLUMN_NAME_CREATOR_NAME(String COLUMN_NAME_CREATOR_NAME) {
        this.COLUMN_NAME_CREATOR_NAME = COLUMN_NAME_CREATOR_NAME;
    }

    public String getCOLUMN_NAME_TAG() {
        return COLUMN_NAME_TAG;
    }

    public void setCOLUMN_NAME_TAG(String COLUMN_NAME_TAG) {
        this.COLUMN_NAME_TAG = COLUMN_NAME_TAG;
    }
}
