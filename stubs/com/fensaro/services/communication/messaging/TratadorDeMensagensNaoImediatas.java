/*
 * Stand-in for the maker's messaging library (not served by any registry): handler run in the
 * background, off the thread that received the message; the sender gets no answer from it.
 */
package com.fensaro.services.communication.messaging;

import com.fensaro.services.communication.Servico;

public abstract class TratadorDeMensagensNaoImediatas extends TratadorDeMensagens {

	/** origem: the sender's address and the port its controller listens on. */
	public abstract void trataMensagem(Mensagem msg, Servico origem);
}
