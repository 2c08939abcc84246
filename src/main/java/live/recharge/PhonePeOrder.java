/*
 * Carries an order's reference, intent URL and status; toString prints only intentUrl, in the form
 * PhonePeOrderDto{intentUrl ='...'}.
 */
package live.recharge;

import api.model.BaseDto;

public final class PhonePeOrder extends BaseDto {
    public String orderRef;
    public String intentUrl;
    public String orderStatus;

    @Override
    public final String toString() {
        StringBuilder sbE = new StringBuilder("PhonePeOrderDto{intentUrl ='");
        sbE.append(this.intentUrl);
        sbE.append('\'');
        sbE.append('}');
        return sbE.toString();
    }
}
