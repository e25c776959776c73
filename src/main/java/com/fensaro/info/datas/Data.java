/*
 * Represents a calendar date with a time of day (Hora), validating day, month and year as they are
 * set, and offers comparisons, day and month arithmetic, and conversion to text, epoch
 * milliseconds and java.util.Date. Years from 0 to 99 are widened by ajusteAno: 0 to 69 become
 * 2000 to 2069, and 70 to 99 become 1970 to 1999. Day arithmetic goes through day numbers:
 * diaDaEraDaData turns a date into a count of days, and dataDoDiaDaEra turns such a count back
 * into a date. Every before, after and equality test goes through comparaData, which orders by
 * year, then month, then day, then optionally the Hora.
 */
package com.fensaro.info.datas;

import com.fensaro.info.datas.excecoes.ExcecaoAnoInvalido;
import com.fensaro.info.datas.excecoes.ExcecaoDataInvalida;
import com.fensaro.info.datas.excecoes.ExcecaoDiaInvalido;
import com.fensaro.info.datas.excecoes.ExcecaoHoraInvalida;
import com.fensaro.info.datas.excecoes.ExcecaoHorasInvalida;
import com.fensaro.info.datas.excecoes.ExcecaoMesInvalido;
import com.fensaro.info.datas.excecoes.ExcecaoMinutosInvalido;
import com.fensaro.info.datas.excecoes.ExcecaoSegundosInvalido;
import com.fensaro.scm.atualizadorVersaoEpSp.util.Chave;
import com.fensaro.scm.atualizadorVersaoEpSp.util.ChaveString;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;



public class Data implements Persistente {

   private static final long serialVersionUID = -468001791159224041L;

   /**
    * Day and month default to 1 so that inicializaData can call setAno and setMes before the real
    * day is set; day 1 fits every month, so their day checks pass.
    */
   private int dia = 1;
   private int mes = 1;
   private int ano;
   /**
    * Time of day; setHora refuses null.
    */
   private Hora hora;

   /**
    * Error codes passed to the validation exceptions.
    */
   private static final String DIA_INVALIDO = "DA01";
   private static final String MES_INVALIDO = "DA02";
   private static final String ANO_INVALIDO = "DA03";
   private static final String HORA_INVALIDA = "DA04";

   /**
    * Days per month in a common year, with January at index 0; diasMes adds one to February in
    * leap years.
    */
   private static final int DIAS_MES[] = {31, 28, 31, 30,
                                          31, 30, 31, 31,
                                          30, 31, 30, 31};

   public Data() {

      GregorianCalendar hoje = new GregorianCalendar();

      this.dia = hoje.get(Calendar.DAY_OF_MONTH);
      // Calendar.MONTH counts from 0, so 1 is added; the values come from the default time zone.
      this.mes = hoje.get(Calendar.MONTH) + 1;
      this.ano = hoje.get(Calendar.YEAR);

      try {

         this.hora = new Hora(hoje.get(Calendar.HOUR_OF_DAY),
                              hoje.get(Calendar.MINUTE),
                              hoje.get(Calendar.SECOND));

      } catch (ExcecaoHorasInvalida e) {

      } catch (ExcecaoMinutosInvalido e) {

      } catch (ExcecaoSegundosInvalido e) {

      }

   }

   /**
    * Sets the time to 00:00:00 and validates through inicializaData, so new Data(31, 4, 2024)
    * throws ExcecaoDiaInvalido and new Data(5, 3, 24) is 5 March 2024.
    */
   public Data(int d, int m, int a)
                throws ExcecaoDiaInvalido,
                ExcecaoMesInvalido, ExcecaoAnoInvalido {

      try {

         Hora h = new Hora(0, 0, 0);

         inicializaData(d, m, a, h);

      } catch (ExcecaoHoraInvalida e) {

      } catch (ExcecaoHorasInvalida e) {

      } catch (ExcecaoMinutosInvalido e) {

      } catch (ExcecaoSegundosInvalido e) {

      }

   }


   public Data(int dia, int mes, int ano, Hora hora)
                throws ExcecaoDiaInvalido,
                ExcecaoMesInvalido,
                ExcecaoAnoInvalido, ExcecaoHoraInvalida {

      inicializaData(dia, mes, ano, hora);

   }

   /**
    * Accepts 0 to 9999 and widens two-digit years: 24 becomes 2024 and 85 becomes 1985, while 100
    * and above are returned unchanged.
    */
   private static int ajusteAno(int ano) throws ExcecaoAnoInvalido {

      if ((ano < 0) || (ano > 9999))
         throw new ExcecaoAnoInvalido(ANO_INVALIDO);

      if (ano >= 100) {

         return ano;

      } else {

         return ano + ((ano < 70) ? 2000 : 1900);

      }

   }

   /**
    * Produces yyyymmdd with zero padding; for example, day 5, month 3, year 2024 gives "20240305".
    */
   public String dataToString() {

      String anoStr = "" + ano;
      String mesStr = "" + mes;
      String diaStr = "" + dia;

      while (anoStr.length() < 4) {

         anoStr = "0" + anoStr;

      }

      while (mesStr.length() < 2) {

         mesStr = "0" + mesStr;

      }

      while (diaStr.length() < 2) {

         diaStr = "0" + diaStr;

      }

      return anoStr + mesStr + diaStr;
   }

   static public int diasAno(int ano) throws ExcecaoAnoInvalido {

      ano = ajusteAno(ano);

      return 365 + (eBissexto(ano) ? 1 : 0);
   }

   static public int diasMes(int mes, int ano)
    throws ExcecaoMesInvalido, ExcecaoAnoInvalido {

      if ((mes < 1) || (mes > 12))
         throw new ExcecaoMesInvalido(MES_INVALIDO);

      ano = ajusteAno(ano);

      // DIAS_MES is zero-based, so month 2 reads index 1 (28) and gains one in a leap year:
      // diasMes(2, 2024) is 29 and diasMes(2, 2023) is 28.
      return DIAS_MES[mes - 1] + ((mes == 2 && eBissexto(ano)) ? 1 : 0);
   }

   /**
    * Both dates are validated by diaDaEraDaData; the result is positive when the second date is
    * later.
    */
   private int diferencaEmDias(int d1, int m1, int a1, int d2, int m2, int a2)
    throws ExcecaoDiaInvalido,
    ExcecaoMesInvalido, ExcecaoAnoInvalido {

      int dia1 = diaDaEraDaData(d1, m1, a1);
      int dia2 = diaDaEraDaData(d2, m2, a2);

      return dia2 - dia1;
   }

   /**
    * Uses the stored year, which setAno has already widened. A year divisible by 100 is leap only
    * if it is also divisible by 400, so 1900 is not a leap year and 2000 is.
    */
   public boolean eBissexto() {

      return ano % 4 == 0 && (ano % 100 > 0 || ano % 400 == 0);
   }

   static public boolean eBissexto(int ano) throws ExcecaoAnoInvalido {

      ano = ajusteAno(ano);

      return ano % 4 == 0 && (ano % 100 > 0 || ano % 400 == 0);
   }


   /**
    * Compares the time as well as the date; equalsSemHora ignores the time.
    */
   public boolean equals(Object obj) {

      if (!(obj instanceof Data)) {

         return false;

      }

      return comparaData((Data) obj, true) == 0;

   }

   /**
    * Hashes the same fields that equals compares, so equal dates get equal hashes.
    */
   public int hashCode() {

      return Objects.hash(dia, mes, ano, hora);

   }


   public boolean equalsSemHora(Object obj) {

      if (!(obj instanceof Data)) {

         return false;

      }

      return comparaData((Data) obj, false) == 0;

   }


   public int getAno() {

      return ano;
   }

   /**
    * The key text is the 14-character yyyymmddhhmmss string, so the time is part of the key.
    */
   public Chave getChave() {

      return new ChaveString(this.toString());
   }

   public String getChaveString() {

      return (getChave()).toString();
   }

   public int getDia() {

      return dia;
   }

   public Hora getHora() {

      return hora;
   }

   public int getMes() {

      return mes;
   }

   /**
    * Order matters. setDia checks the day against diasMes(mes, ano), so the year and month must
    * already be stored. On a new object, setAno and setMes see the default day 1 and pass their
    * own day checks.
    */
   private void
   inicializaData(int d, int m, int a, Hora h) throws ExcecaoDiaInvalido,
                                     ExcecaoMesInvalido,
                                     ExcecaoAnoInvalido, ExcecaoHoraInvalida {
      setAno(a);
      setMes(m);
      setDia(d);
      setHora(h);
   }

   public void setAno(int novoAno) throws ExcecaoDiaInvalido,
                                          ExcecaoAnoInvalido {

      // Checks the current day and month against the new year, so 29/2/2024 followed by
      // setAno(2023) throws ExcecaoDiaInvalido.
      if (dia == 29 && mes == 2 && !eBissexto(novoAno))
         throw new ExcecaoDiaInvalido(DIA_INVALIDO);

      ano = ajusteAno(novoAno);
   }

   public void setDia(int novoDia) throws ExcecaoDiaInvalido {

      int diaMax = 0;
      try {
         // If diasMes throws, diaMax stays 0 and every day is rejected.
         diaMax = (diasMes(mes, ano));
      } catch (ExcecaoMesInvalido e) {

      } catch (ExcecaoAnoInvalido e) {

      }

      if ((novoDia < 1) || (novoDia > diaMax)) {

         throw new ExcecaoDiaInvalido(DIA_INVALIDO);

      }
      this.dia = novoDia;
   }

   public void setHora(Hora novaHora) throws ExcecaoHoraInvalida {

      if (novaHora == null) {

         throw new ExcecaoHoraInvalida(HORA_INVALIDA);

      }

      hora = novaHora;

   }

   public void setMes(int novoMes) throws ExcecaoDiaInvalido,
                                          ExcecaoMesInvalido {

      if ((novoMes < 1) || (novoMes > 12)) {

         throw new ExcecaoMesInvalido(MES_INVALIDO);

      }

      try {

         int diaMax = (diasMes(novoMes, ano));

         // A day that does not fit the new month is rejected: day 31 followed by setMes(4) throws
         // ExcecaoDiaInvalido, which the catch clauses below do not intercept.
         if (dia > diaMax) {

            throw new ExcecaoDiaInvalido(DIA_INVALIDO);

         }

      } catch (ExcecaoMesInvalido e) {

      } catch (ExcecaoAnoInvalido e) {

      }

      this.mes = novoMes;
   }

    public String toString() {

       return dataToString() + getHora().horaToString();

    }

    public void touch() {

       if (this.getHora() != null)
          this.getHora().getHoras();

    }
    /**
     * Builds epoch milliseconds in the default time zone from the stored fields; hora must be set.
     */
    public long valorMilissegundos() {
    	
    	Calendar calendar = new GregorianCalendar();
    	calendar.set(Calendar.DAY_OF_MONTH, this.dia);
    	calendar.set(Calendar.MONTH, this.mes - 1);
    	calendar.set(Calendar.YEAR, this.ano);

    	calendar.set(Calendar.HOUR_OF_DAY, this.hora.getHoras());
    	calendar.set(Calendar.MINUTE, this.hora.getMinutos());
    	calendar.set(Calendar.SECOND, this.hora.getSegundos());
    	// The calendar starts at the current instant, so its milliseconds are cleared to give a
    	// whole second.
    	calendar.set(Calendar.MILLISECOND, 0);
    	
    	return calendar.getTime().getTime();
    }
    public Data(Data d) {

       this.dia = d.getDia();
       this.mes = d.getMes();
       this.ano = d.getAno();

       // Builds a separate Hora, so later changes to one copy's time do not reach the other.
       this.hora = new Hora(d.getHora());

    }

    public boolean antes(Data data) {

       return comparaData(data, true) < 0;
    }


    /**
     * A tie returns aceitaIgual, so passing true gives an on-or-before test. With comparaHora
     * false, two times on the same day count as a tie.
     */
    public boolean antes(Data data, boolean comparaHora, boolean aceitaIgual) {

       int comparacao = comparaData(data, comparaHora);

       if (comparacao != 0) {

          return comparacao < 0;

       }

       return aceitaIgual;

    }


    public boolean antesSemHora(Data data) {

       return comparaData(data, false) < 0;

    }

    /**
     * The result is negative when this date is earlier than data. The sign follows (this - other),
     * so the size means nothing when year, month or day differ.
     */
    private int comparaData(Data data, boolean comparaHora) {

       int outroDia = data.getDia();
       int outroMes  = data.getMes();
       int outroAno  = data.getAno();

       if (this.ano != outroAno) {

          return this.ano - outroAno;

       }

       if (this.mes != outroMes) {

          return this.mes - outroMes;

       }

       if (this.dia != outroDia) {

          return this.dia - outroDia;

       }

       if ((!comparaHora) || (this.hora.equals(data.getHora()))) {

          return 0;

       }

       // Reached only when year, month and day match and the times differ, so the sign comes from
       // Hora.antes.
       return (this.hora.antes(data.getHora()) ? -1 : 1);

    }

  public boolean dataIgual(Data data) {

    return comparaData(data, false) == 0;

  }

   public boolean depois(Data data){

      return comparaData(data, true) > 0;
   }


   /**
    * Mirror of the antes overload: aceitaIgual true gives an on-or-after test.
    */
   public boolean depois(Data data, boolean comparaHora, boolean aceitaIgual) {

      int comparacao = comparaData(data, comparaHora);

      if (comparacao != 0) {

         return comparacao > 0;

      }

      return aceitaIgual;

   }


   public boolean depoisSemHora(Data data) {

      return comparaData(data, false) > 0;

   }


   /**
    * Reads digits from data at the positions where the pattern places each field. For example,
    * "25/12/2023" with "dd/mm/yyyy" gives 25 December 2023, so data must line up character by
    * character with the pattern.
    */
   public static Data recuperaData(final String data, final String padraoData)
   throws ExcecaoDataInvalida {

       int posDia             = -1;
       int posMes             = -1;
       int posAno             = -1;
       int dia   = 0;
       int mes   = 0;
       int ano   = 0;
       int quantDigitosAno=0;

       // Records the first d, the first m and the first y, and counts every y as a year digit; day
       // and month are always read as two characters.
       for ( int i=0; i < padraoData.length(); i++ ){

           char charLido = padraoData.charAt(i);

           if ( (charLido =='d') && ( posDia ==-1) )
               posDia = i;
           else if ((charLido == 'm') && (posMes == -1))
                posMes = i;
                else if (charLido == 'y') {
                       quantDigitosAno++;
                       if (posAno == -1)
                        posAno = i;
                     }
       }

       try {

           // Near the end of the pattern, a field runs to the end of data. A pattern without the
           // letter leaves the position at -1, and the substring call then throws.
           if ( posDia + 2 > padraoData.length() )
                dia = Integer.parseInt( data.substring(posDia) );
           else dia = Integer.parseInt( data.substring(posDia, posDia+2) );

           if ( posMes + 2 > padraoData.length() )
                mes = Integer.parseInt( data.substring(posMes) );
           else mes = Integer.parseInt( data.substring(posMes, posMes+2) );

           if ( posAno + quantDigitosAno > padraoData.length() )
                      ano = Integer.parseInt( data.substring(posAno) );
           else ano = Integer.parseInt( data.substring(posAno, posAno+quantDigitosAno) );

       }
       catch (RuntimeException e) {

           // Non-numeric text and out-of-range substrings both become ExcecaoDataInvalida with
           // code CONS23.
           throw new ExcecaoDataInvalida(e,"CONS23", padraoData, "");
       }

       try {

           // The constructor widens the year and validates the day, so "31/04/2024" also ends in
           // ExcecaoDataInvalida.
           Data retorno = new Data( dia , mes , ano );
           return retorno;

       }
       catch (ExcecaoDiaInvalido e) {

           e.printStackTrace();
           throw new ExcecaoDataInvalida(e,"CONS23", padraoData, "");
       }
       catch (ExcecaoMesInvalido e) {

           e.printStackTrace();
           throw new ExcecaoDataInvalida(e,"CONS23", padraoData, "");
       }
       catch (ExcecaoAnoInvalido e) {

           e.printStackTrace();
           throw new ExcecaoDataInvalida(e,"CONS23", padraoData, "");
       }
   }



  /**
   * Converts the date to a day number, adds the days and converts back; the result shares this
   * date's Hora object. A result outside 1 January 100 to 31 December 9999 leaves data null, and
   * null is returned.
   */
  public Data somaDias(final int numeroDias) {

     Data data = null;

     try {

       data = dataDoDiaDaEra(diaDaEraDaData(dia, mes, ano) + numeroDias);
       data.setHora(this.getHora());

     } catch (Exception e) {

     }

     return data;

  }


  /**
   * Keeps the day where the new month allows it; the result's time is 00:00:00. Returns null when
   * the new year is outside the range ajusteAno accepts.
   */
  public Data somaMeses(final int numeroMeses) {

     int novoMes;
     int novoAno;

     Data data = null;

     if (numeroMeses >= 0) {

        // Works with a zero-based month. For example, November plus 3 gives 10 + 3 = 13, so the
        // year advances by one and the month becomes 1, which is February after the final
        // increment.
        novoMes = this.mes - 1 + numeroMeses;
        novoAno = this.ano + novoMes / 12;
        novoMes %= 12;

     } else {

        // Subtracting 12 makes the value negative, so truncating division and remainder give the
        // right year and month. For example, March minus 1 gives 3 - 12 - 1 = -10, year plus 0,
        // month 11 + (-10) = 1, which becomes February.
        novoMes = this.mes - 12 + numeroMeses;
        novoAno = this.ano + novoMes / 12;
        novoMes = 11 + novoMes % 12;

     }

     novoMes++;

     try {

       int diasMax = diasMes(novoMes, novoAno);

       // Clamps to the last day of the new month: 31 January plus one month gives 29 February 2024
       // or 28 February 2023.
       int novoDia = (this.dia > diasMax ? diasMax : this.dia);
       data = new Data(novoDia, novoMes, novoAno);

     } catch (ExcecaoDiaInvalido e) {

     } catch (ExcecaoMesInvalido e) {

     } catch (ExcecaoAnoInvalido e) {

     }

     return data;

  }


  /**
   * Returns this date minus the argument in days, ignoring the time; for example, 1/3/2024 minus
   * 28/2/2024 is 2. Stays 0 if either date fails validation.
   */
  public int subtraiDatas(final Data data) {

     int dif = 0;

     try {

       dif = diferencaEmDias(data.getDia(), data.getMes(), data.getAno(),
                             this.dia, this.mes, this.ano);

     } catch (ExcecaoDiaInvalido e) {

     } catch (ExcecaoMesInvalido e) {

     } catch (ExcecaoAnoInvalido e) {

     }

     return dif;

  }


  public Data subtraiDias(final int numeroDias) {

     return this.somaDias(-numeroDias);

  }


  public Data subtraiMeses(final int numeroMeses) {

     return this.somaMeses(-numeroMeses);

  }


  /**
   * Splits epoch milliseconds into date and time fields in the default time zone, dropping
   * sub-second parts.
   */
  public Data(final long timeMillis) {

      try {

          Date date = new Date(timeMillis);

          Calendar calendar = new GregorianCalendar();

          calendar.setTime(date);

          int auxDia   = calendar.get(Calendar.DAY_OF_MONTH);
          int auxMes   = calendar.get(Calendar.MONTH ) + 1;
          int auxAno   = calendar.get(Calendar.YEAR);
          int auxHoras = calendar.get(Calendar.HOUR_OF_DAY);
          int auxMin   = calendar.get(Calendar.MINUTE);
          int auxSeg   = calendar.get(Calendar.SECOND);

          Hora h = new Hora(auxHoras, auxMin, auxSeg);

          inicializaData(auxDia, auxMes, auxAno, h);

      }
      catch (ExcecaoMinutosInvalido e) {

      }
      catch (ExcecaoSegundosInvalido e) {

      }
      catch (ExcecaoDiaInvalido e) {

      }
      catch (ExcecaoHoraInvalida e) {

      }
      catch (ExcecaoMesInvalido e) {

      }
      catch (ExcecaoAnoInvalido e) {

      }
      catch (ExcecaoHorasInvalida e) {

      }

  }
  /**
   * Inverse of diaDaEraDaData: turns a day number into a date at 00:00:00.
   */
  private static Data dataDoDiaDaEra(final int dia)
    throws ExcecaoDiaInvalido {

      long d = dia;



      // The bounds are the day numbers of 1 January 100 and 31 December 9999, so the year built
      // below is at least 100 and ajusteAno leaves it unchanged.
      if ((dia < 36465) || (dia > 3652364)) {

          throw new ExcecaoDiaInvalido(DIA_INVALIDO);

      }

      // Estimates the March-based year by dividing by 365.2425 days, with the factor 10000 keeping
      // it in integers. If the estimate is one too high, ddd comes out negative and the year is
      // lowered.
      long y = (10000 * d + 14780) / 3652425;

      long ddd = d - (y * 365 + y / 4 - y / 100 + y / 400);

      if (ddd < 0) {

         y--;
         ddd = d - (y * 365 + y / 4 - y / 100 + y / 400);

      }

      // Month index counted from March (0) to February (11), using the same month-start formula as
      // diaDaEraDaData.
      long mi = (52 + 100 * ddd) / 3060;

      Data dt = null;

      try {

        // Maps back to calendar values, where indexes 10 and 11 are January and February of the
        // following year. For example, day number 730485 gives y 2000, ddd 0 and mi 0, hence 1
        // March 2000.
        dt = new Data((int) (ddd - (mi * 306 + 5) / 10 + 1),
                             (int) ((mi + 2) % 12 + 1),
                             (int) (y + (mi + 2) / 12));

      } catch (Exception e) {

      }

      if (dt == null) {

         throw new ExcecaoDiaInvalido(DIA_INVALIDO);

      }

      return dt;

   }

   private static int diaDaEraDaData(int dia, int mes, int ano)
                               throws ExcecaoDiaInvalido,
                                      ExcecaoMesInvalido,
                                      ExcecaoAnoInvalido {

     ano = ajusteAno(ano);

     if ((mes < 1) || (mes > 12)) {

        throw new ExcecaoMesInvalido(MES_INVALIDO);

     }

     if ((dia < 1) || (dia > diasMes(mes, ano))) {

        throw new ExcecaoDiaInvalido(DIA_INVALIDO);

     }

     // Shifts months so March is 0 and February is 11; January and February count toward the
     // previous year, so a leap day ends a year.
     mes = (mes + 9) % 12;
     ano -= (mes / 10);

     // Leap days come from ano/4 - ano/100 + ano/400, and month starts come from (mes*306 + 5)/10.
     // For example, 1 March 2000 gives 730000 + 500 - 20 + 5 + 0 + 0 = 730485.
     return 365 * ano + ano / 4 - ano / 100 + ano / 400
            + (mes * 306 + 5) / 10 + (dia - 1);

  }


  /**
   * Overload chosen when the argument's static type is Data.
   */
  public boolean equalsSemHora(final Data data) {


     return comparaData(data, false) == 0;
  }

  /**
   * Dia da semana desta data, pelo calculo de Semana.
   */
  public DiaDaSemana getDiaDaSemana() {
     return new Semana().getDiaDaSemanaFromData(this);
  }

  public Date toDate() {
     return new Date(valorMilissegundos());
  }

  public static void main(String[] args) {

  }

 }
