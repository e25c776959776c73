/*
 * Pairs a numeric weekday code with its name as a persistable value whose key is the code wrapped
 * in a ChaveInteira.
 */
package com.fensaro.info.datas;

import com.fensaro.scm.atualizadorVersaoEpSp.util.Chave;
import com.fensaro.scm.atualizadorVersaoEpSp.util.ChaveInteira;



public class DiaDaSemana implements Persistente {

   private String nome;
   private int codigo;

   private static final long serialVersionUID = -5144806606525033166L;

   private DiaDaSemana() {
   }


   public DiaDaSemana(final int codDia, final String nomeDia) {

      codigo = codDia;
      nome = nomeDia;

   }


   public DiaDaSemana fazClone() {

      // Returns a new instance with the same code, sharing the name String.
      return new DiaDaSemana(this.codigo, this.nome);

   }


   public Chave getChave() {

      return new ChaveInteira(codigo);
   }

   public String getChaveString() {

      return (getChave()).toString();
   }

   public int getCodigo() {

      return codigo;

   }

   public String getNome() {

      return nome;

   }

}
