/*
 * Local exception that can carry a caller's code, a default code DA11, a message parameter with
 * module abbreviation, or a wrapped cause.
 */
package com.fensaro.info.datas.excecoes;

import com.fensaro.scm.lib.exceptions.ExcecaoLocal;


public class ExcecaoDataInvalida extends ExcecaoLocal {

    public ExcecaoDataInvalida(String codigo) {
        super(codigo);
    }

    public ExcecaoDataInvalida() {
        super("DA11");
    }

    public ExcecaoDataInvalida(String codigo, String parametroMensagem, String abreviaturaModulo) {
		super(codigo, parametroMensagem, abreviaturaModulo);
	}

	/**
	 * Takes the cause first but passes it to the base constructor last, after code, complement and
	 * module.
	 */
	public ExcecaoDataInvalida(Throwable excOriginal, String cod, String complemento, String abrevModulo) {
		super(cod, complemento, abrevModulo, excOriginal);
	}

    private static final long serialVersionUID = -9047178292866031385L;
}
