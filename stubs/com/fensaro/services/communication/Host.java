/*
 * Stand-in for the maker's messaging library (not served by any registry): the address of a
 * machine that runs a message controller.
 */
package com.fensaro.services.communication;

import com.fensaro.services.communication.exception.ExcecaoParametroInvalido;

public class Host {

	private final String endereco;

	public Host(String endereco) throws ExcecaoParametroInvalido {
		if (endereco == null || endereco.trim().isEmpty())
			throw new ExcecaoParametroInvalido("endereco invalido: '" + endereco + "'");
		this.endereco = endereco.trim();
	}

	public String getEndereco() {
		return endereco;
	}

	public String toString() {
		return endereco;
	}
}
