/*
 * Handles a version-update reply message synchronously. The constructor registers
 * MensagemRespostaAtualizacaoVersao as the accepted type. trataMensagem opens the update window
 * when the reply names the ATUALIZADOR_EP component, then hands the same message back as its
 * result.
 */
package com.fensaro.scm.tratadores;

import com.fensaro.scm.atualizadorVersaoEpSp.AtualizadorVersao;
import com.fensaro.scm.atualizadorVersaoEpSp.gui.AtualizadorVersaoGui;
import com.fensaro.scm.mensagens.MensagemRespostaAtualizacaoVersao;
import com.fensaro.services.communication.Servico;
import com.fensaro.services.communication.messaging.ExcecaoTipoMensagemInvalido;
import com.fensaro.services.communication.messaging.Mensagem;
import com.fensaro.services.communication.messaging.TratadorDeMensagensImediatas;

import java.awt.Insets;

public class TratadorAtualizacaoEP extends TratadorDeMensagensImediatas {

	

	
	public TratadorAtualizacaoEP()
	{
		
		try {
			incluiTipoDeMensagem(MensagemRespostaAtualizacaoVersao.class);
		} catch (ExcecaoTipoMensagemInvalido e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cast runs outside the try, so a message of another type throws ClassCastException.
	 * Failures after the cast are printed and swallowed, and msg itself is returned unchanged.
	 */
	public Mensagem trataMensagem(Mensagem msg, Servico origem) {
		MensagemRespostaAtualizacaoVersao msgResposta = (MensagemRespostaAtualizacaoVersao) msg;
		try {
			if(AtualizadorVersao.ATUALIZADOR_EP.equalsIgnoreCase(msgResposta.getTipoComponente()))
				atualizarEP(msgResposta);	
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}
	



	
	
	private void atualizarEP(MensagemRespostaAtualizacaoVersao msg)
	{
	  
      AtualizadorVersaoGui aAtualizadorVersaoGui = new AtualizadorVersaoGui();

      aAtualizadorVersaoGui.show();
      // A window's insets come from its displayed peer, so show() must run before them. The size
      // then grows by the border widths so the content area keeps its own width and height.
      Insets insets = aAtualizadorVersaoGui.getInsets();
      aAtualizadorVersaoGui.setSize( aAtualizadorVersaoGui.getWidth()+insets.left+insets.right,
      aAtualizadorVersaoGui.getHeight()+insets.top+insets.bottom );
      aAtualizadorVersaoGui.setVisible(true);
	  
	  
	}
	
}
