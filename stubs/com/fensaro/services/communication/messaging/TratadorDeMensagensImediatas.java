/*
 * Stand-in for the maker's messaging library (not served by any registry): handler run while the
 * sender waits; the message it returns goes back on the same connection.
 */
package com.fensaro.services.communication.messaging;

import com.fensaro.services.communication.Servico;

public abstract class TratadorDeMensagensImediatas extends TratadorDeMensagens {

	/** origem: the sender's address and the port its controller listens on. */
	public abstract Mensagem trataMensagem(Mensagem msg, Servico origem);
}
