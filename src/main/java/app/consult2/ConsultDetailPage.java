/*
 * Pairs a ConsultDetail with an untyped item list; it has no parsing of its own.
 */
package app.consult2;

import java.util.ArrayList;

import api.model.BaseDto;

public final class ConsultDetailPage extends BaseDto {
    public ConsultDetail detail;
    public ArrayList items;
}
