/*
 * Maps calendar dates to seven fixed weekday objects, each holding a numeric code (0 for segunda
 * through 6 for domingo) and a name read from Mensagens. A date's weekday is computed from its
 * day, month and year. The date's own weekday code then locates the Sunday that opens its week and
 * the Saturday that closes it. Day lists are ordered Sunday first, while the codes start on
 * Monday, so a list position and a code for the same day differ.
 */
package com.fensaro.info.datas;

import com.fensaro.scm.atualizadorVersaoEpSp.util.Mensagens;
import com.fensaro.scm.lib.debug.CSIDebug;
import com.fensaro.scm.lib.exceptions.ExcecaoP2k;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;


public class Semana implements Serializable {

	private DiaDaSemana domingo = new DiaDaSemana(6, Mensagens
			.getDescricao("INST070"));

	private DiaDaSemana segunda = new DiaDaSemana(0, Mensagens
			.getDescricao("INST064"));

	private DiaDaSemana terca = new DiaDaSemana(1, Mensagens
			.getDescricao("INST065"));

	private DiaDaSemana quarta = new DiaDaSemana(2, Mensagens
			.getDescricao("INST066"));

	private DiaDaSemana quinta = new DiaDaSemana(3, Mensagens
			.getDescricao("INST067"));

	private DiaDaSemana sexta = new DiaDaSemana(4, Mensagens
			.getDescricao("INST068"));

	private DiaDaSemana sabado = new DiaDaSemana(5, Mensagens
			.getDescricao("INST069"));

	/**
	 * Rebuilds the Sunday-first vector on every call, so index 0 here is domingo, not the day
	 * whose code is 0.
	 */
	public DiaDaSemana getDiaDaSemanaFromData(Data data) {

		Vector vetor = new Vector();
		vetor.addElement(domingo);
		vetor.addElement(segunda);
		vetor.addElement(terca);
		vetor.addElement(quarta);
		vetor.addElement(quinta);
		vetor.addElement(sexta);
		vetor.addElement(sabado);

		int D = data.getDia();
		int M = data.getMes();
		int Y = data.getAno();

		// janeiro e fevereiro contam como meses 13 e 14 do ano anterior
		if ((M == 1) || (M == 2)) {
			M = M + 12;
			Y = Y - 1;
		}
		// resultado 0 = segunda; o ajuste abaixo alinha com o vetor, que comeca no domingo
		int A = ((D + (2 * M) + ((3 * (M + 1)) / 5) + Y + (Y / 4)
				- (Y / 100) + (Y / 400)) % 7);
		// For 01/01/2011, month 13 of 2010 gives 1+26+8+2010+502-20+5 = 2532, and 2532 % 7 = 5,
		// which is Saturday counted from Monday. The increment makes it 6, the index of sabado.
		A++;

		// Only a Sunday result (6) reaches 7, so it wraps to index 0, which is domingo.
		if (A == 7) {
			A = 0;
		}

		DiaDaSemana dia = (DiaDaSemana) vetor.elementAt(A);

		return dia;

	}

	/**
	 * Yields all seven days, Sunday first, from a new vector on each call.
	 */
	public Enumeration getDiasDaSemana() {

		Vector vetor = new Vector();
		vetor.addElement(domingo);
		vetor.addElement(segunda);
		vetor.addElement(terca);
		vetor.addElement(quarta);
		vetor.addElement(quinta);
		vetor.addElement(sexta);
		vetor.addElement(sabado);

		return vetor.elements();

	}

	public DiaDaSemana getDomingo() {
		return domingo;
	}

	/**
	 * Steps back from the date to the Sunday of its week, using the weekday code the date itself
	 * reports. For example, a Wednesday (code 2) goes back 3 days.
	 */
	public Data getPrimeiroDiaDaSemanaFromData(Data data) {

		CSIDebug.println("o codigo do dia eh: "+
			data.getDiaDaSemana().getCodigo());


		if (data.getDiaDaSemana().getCodigo() != 6){

			return data.subtraiDias(data.getDiaDaSemana().getCodigo() + 1);

		}

		// A Sunday already opens its week, so the same object is returned.
		return data;
	}

	public DiaDaSemana getQuarta() {
		return quarta;
	}

	public DiaDaSemana getQuinta() {
		return quinta;
	}

	public DiaDaSemana getSabado() {
		return sabado;
	}

	public DiaDaSemana getSegunda() {
		return segunda;
	}

	public DiaDaSemana getSexta() {
		return sexta;
	}

	public DiaDaSemana getTerca() {
		return terca;
	}

	/**
	 * Six days after that Sunday is the Saturday that ends the week.
	 */
	public Data getUltimoDiaDaSemanaFromData(Data data) {

		return getPrimeiroDiaDaSemanaFromData(data).somaDias(6);

	}

	/**
	 * Prints the weekday name of a few fixed dates, and prints the class, code and message of any
	 * error raised while building a date.
	 */
	public static void main(String[] args) {

		Data dat = null;

		try {

			Semana sem = new Semana();

			dat = new Data(1, 1, 2011);
			System.out.println("01/01/2011 = "
					+ sem.getDiaDaSemanaFromData(dat).getNome());

			dat = new Data(14, 1, 1999);
			System.out.println("14/01/1999 = "
					+ sem.getDiaDaSemanaFromData(dat).getNome());

			dat = new Data(1, 1, 1999);
			System.out.println("01/01/1999 = "
					+ sem.getDiaDaSemanaFromData(dat).getNome());

			dat = new Data(1, 1, 1990);
			System.out.println("01/01/1990 = "
					+ sem.getDiaDaSemanaFromData(dat).getNome());

			dat = new Data(5, 7, 1997);
			System.out.println("05/07/1997 = "
					+ sem.getDiaDaSemanaFromData(dat).getNome());

		} catch (ExcecaoP2k e) {

			System.out.println("Erro:" + e.getClass() + ",cod msg:"
					+ e.getCodigo() + ",msg=" + e.getMessage());
			e.printStackTrace();

		} catch (Exception e) {

			System.out.println("Erro:" + e.getClass() + ",cod msg:" + ",msg="
					+ e.getMessage());
			e.printStackTrace();

		}

	}

	/**
	 * Looks a day up by its code. Any code outside 0 to 6 falls to the default and returns
	 * domingo, the same as 6.
	 */
	public DiaDaSemana getDia(int codigo){
		DiaDaSemana hDiaSemana;

		switch (codigo) {
		case 0:
			hDiaSemana=getSegunda();
			break;
		case 1:
			hDiaSemana=getTerca();
			break;
		case 2:
			hDiaSemana=getQuarta();
			break;
		case 3:
			hDiaSemana=getQuinta();
			break;
		case 4:
			hDiaSemana=getSexta();
			break;
		case 5:
			hDiaSemana=getSabado();
			break;
		case 6:
			hDiaSemana=getDomingo();
			break;
		default:
			hDiaSemana=getDomingo();
		}
		return hDiaSemana;
	}


	private static final long serialVersionUID = 5255778852250075578L;

}
