/*
 * Observer that starts the gem lock for a stored consult dto once the preceding unlock reports a
 * non-null result.
 */
package app.consult;

import androidx.lifecycle.Observer;

import api.model.BaseDto;

import app.dto.Web3ConsultDto;

public final class ConsultStartObserver implements Observer {
    public final ConsultSession consultSession;
    public final Web3ConsultDto lockDto;

    public ConsultStartObserver(ConsultSession consultSession, Web3ConsultDto web3ConsultDto) {
        this.consultSession = consultSession;
        this.lockDto = web3ConsultDto;
    }

    /**
     * A null value does nothing; the getClass calls only throw if consultSession is null. The
     * observer stays registered, so each later non-null value locks again until startConsult
     * removes it.
     */
    @Override
    public final void onChanged(Object obj) {
        ConsultSession consultSession = this.consultSession;
        Web3ConsultDto web3ConsultDto = this.lockDto;
        BaseDto baseDto = (BaseDto) obj;
        if (baseDto != null) {
            consultSession.getClass();
            ConsultSession.lockGems(web3ConsultDto);
            return;
        }
        consultSession.getClass();
    }
}
