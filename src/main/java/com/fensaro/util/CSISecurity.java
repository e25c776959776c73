/*
 * Wraps a native library for file encryption and offers a small C-style formatter. The static
 * block loads "csisecurity" when the class initializes, and the four native methods are
 * implemented there. descriptografa builds a key with createKey, which formats a random number and
 * two check digits through sprintf. It passes that key with the file path to the native
 * getBuffFile, and a null result becomes ExcecaoArquivoBDCriptografadoInvalido.
 */
package com.fensaro.util;

import com.fensaro.info.datas.Data;
import com.fensaro.scm.atualizadorVersaoEpSp.excecoes.ExcecaoArquivoBDCriptografadoInvalido;
import com.fensaro.scm.atualizadorVersaoEpSp.util.Mensagens;
import com.fensaro.scm.lib.util.CSIBigDecimal;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

/*
 * Criptografa e descriptografa arquivos de configuracao
 *    
 */

public class CSISecurity 
{
	static 
	{
		System.loadLibrary("csisecurity");
	}
	
	public native String getPrintableMsg (String m);         
	   
	public native String getOriginalMsg  (String s, String k);     
	
	public native int setBuffFile        (String s, String k, String m);
	   
	public native String getBuffFile     (String s, String k);
	   
	/**
	 * Single shared instance created by getInstance. descriptografa calls getBuffFile on it, so
	 * getInstance must have run before any decryption.
	 */
	private static CSISecurity security;	   

	private CSISecurity() {
	   
	}
		

	/**
	 * @return com.fensaro.util.CSISecurity
	 */
	public static CSISecurity getInstance() {
		if (security == null )
			security = new CSISecurity();
		return security;	
	}
	
	
	/**
	 * Example: with a random 1234, digitoA is (12 ^ 34) % 10, since / and % bind tighter than ^,
	 * giving 46 % 10 = 6. On a day of month 15 with DAY_OF_WEEK 3, digitoB is (15 ^ 3) % 10 = 12 %
	 * 10 = 2. The key is then "123462": four zero-padded digits plus two single digits. Any
	 * exception yields null.
	 */
	private static String createKey()
	{
		int numeroAleatorio;
		int digitoA;
		int digitoB;
		String key;   
		
		try
		{
		   Calendar calender = new GregorianCalendar();
		   calender.setTime(new Data().toDate());
		  
		   Random r = new Random();
		  
		   numeroAleatorio = r.nextInt(10000);		  
		  
		   digitoA = (numeroAleatorio / 100 ^ numeroAleatorio % 100) % 10;
		  
		   digitoB = (calender.get(calender.DAY_OF_MONTH) ^ calender.get(calender.DAY_OF_WEEK)) % 10;   		   
		   
		   key = sprintf("%04.4d%d%d", new Object[] { new Integer(numeroAleatorio), new Integer(digitoA), new Integer(digitoB) });	
		   
		   return key;
		} 
		catch (Exception e)
		{
			return null;
		}
	}
	
   public static String descriptografa(String filePath) throws ExcecaoArquivoBDCriptografadoInvalido 
   {		   
	  String retorno;   
	  retorno = security.getBuffFile(filePath, createKey());  
	  if (retorno == null)
	    throw new ExcecaoArquivoBDCriptografadoInvalido(
			  Mensagens.getDescricao("ERRO_DE_CRIPTOGRAFIA_1")
			  + " "
			  + Mensagens.getDescricao("ERRO_DE_CRIPTOGRAFIA_2")
	    );		
	  return retorno;  
   }  
	   
  /**
   * Formats like C printf for %%, flags '+' or '-', and a width from digits or '*', where a
   * leading 0 pads with zeros. Precision comes from '.digits', '.*', or a bare '.', which means 0;
   * 'l' or 'L' is skipped. The conversions are x, X, s, c, d and f. Each '*' and each conversion
   * takes the next element of args in order. An unknown conversion letter writes nothing and takes
   * no argument.
   */
  public static String sprintf(String texto, Object[] args)
  {
    StringBuffer sb= new StringBuffer();

    int arg= 0;

    for (int i= 0; i < texto.length();)
    {
      char c= texto.charAt(i);
      if (c != '%')
      {
        sb.append(c);				
				i++;				
        continue;
      } else
      if (texto.charAt(i+1) == '%') 
      {
      	sb.append('%');
      	i += 2;
      	continue;
      }

      // Flags
      boolean flagPlus= false;
      boolean flagMinus= false;
      int width= -1;
      boolean flagZeroEsquerda= false;
      int precision= -1;
      
      char type= ' ';


      i++;

      char aux= texto.charAt(i);

      if (aux == '+')
      {
        flagPlus= true;
        aux= texto.charAt(++i);
      } else
      if (aux == '-')
      {
        flagMinus= true;
        aux = texto.charAt(++i);
      }


      if (Character.isDigit(aux))
      {
        int num= 0;

        if (aux == '0')
          flagZeroEsquerda= true;

        while (Character.isDigit(aux))
        {
          num= num*10 + aux-'0';

          aux= texto.charAt(++i);
        }

        width= num;
      }
           
      if (aux == '*')
      {
        width= ((Integer)(args[arg++])).intValue();

        aux= texto.charAt(++i);
      }

      if (aux == '.')
      {
        aux= texto.charAt(++i);

        if (aux == '*')
        {
          precision= ((Integer)(args[arg++])).intValue();

          aux= texto.charAt(++i);
        } else
        if (Character.isDigit(aux))
        {
          int num= 0;

          while (Character.isDigit(aux))
          {
            num= num*10 + aux-'0';

            aux= texto.charAt(++i);
          }

          precision= num;
        } else
        	precision= 0;
      }
      
      

      if (aux == 'l' || aux == 'L')
        aux= texto.charAt(++i);
      


      type= aux;
      i++;

      switch (type)
      {
        case 'X':
        case 'x':
        {
          // Example: "%04x" with 255 yields digits least significant first; 255 % 16 = 15 gives
          // "f" twice, then the width pads the result to "00ff". Zero with precision 0 writes
          // nothing.
          boolean flagMaiusc = type == 'X';
          int letraBase = flagMaiusc ? 'A' : 'a';

          int num = ((Integer)(args[arg++])).intValue();

          if (precision == -1)
            precision= 1;

          // Negativos nao sao representados em hexadecimal
          if ((num == 0 && precision == 0) || num < 0)
            break;

          String str = num == 0 ? "0" : "";

          while (num > 0)
          {
            int n16 = num % 16;

            if (n16 < 10)
              str = n16+str;
            else
              str = (char)(letraBase + n16 - 10)+str;

            num /= 16;
          }

          while (str.length() < precision)
            str = "0"+str;

          while (str.length() < width)
          {
            if (flagMinus)
              str+= " ";
            else
              str= (flagZeroEsquerda ? "0" : " ")+str;
          }

          sb.append(str);
          break;
        }
        case 's':
        {
          // Precision cuts the string and width pads it with spaces only; the zero flag is not
          // used here.
          String str = (String) args[arg++];

          if ((precision != -1) && (str.length() > precision))
            str = str.substring(0, precision);

          while (str.length() < width)
          {
            if (flagMinus)
              str+= " ";
            else
              str= " "+str;
          }

          sb.append(str);
          break;
        }
        case 'c':
        {
          char caractere;
          
          // A Character is used as is. Any other Number gives its int value as a char, and
          // CSIBigDecimal is tried only when the cast to Number fails.
          Object obj= args[arg++];
          
          if (obj instanceof Character)
            caractere= ((Character)obj).charValue();
          else
          {      	      	
          	try
          	{
              caractere= (char) ((Number)obj).intValue();
          	}
          	catch(ClassCastException cl)
          	{
          		caractere = (char) ((CSIBigDecimal)obj).intValue();
          	}
          }	
          	

          sb.append(caractere);
          break;
        }
        case 'd':
        {
          // Example: "%+05d" with 42 parses '+', then "05" as the zero flag and width 5. The
          // sign's length is taken off the width, so "42" pads to "0042" and becomes "+0042".
          long num;
          try
          {
            num= ((Number)args[arg]).longValue();
          }
          catch(ClassCastException cl)
          {
          	num = ((CSIBigDecimal)args[arg]).longValue();
          }
          	
          arg++;

          if (precision == -1)
            precision= 1;

          if (num == 0 && precision == 0)
            break;

          boolean negativo = num < 0;

          if (negativo)
            num = -num;

          String sinal = negativo ? "-" : (flagPlus ? "+" : "");
          String str   = ""+num;

          while (str.length() < precision)
            str = "0"+str;

          width -= sinal.length();

          while (str.length() < width)
          {
            if (flagMinus)
              str+= " ";
            else
            if (flagZeroEsquerda)
              str= "0"+str;
            else
              str= " "+str;
          }

          str= sinal+str;

          sb.append(str);
          break;
        }

        case 'f':
        {
          double num;
          
          try
          {
          	num= ((Number)args[arg]).doubleValue();
          }
          catch(ClassCastException cl)
          {
          	num= ((CSIBigDecimal)args[arg]).doubleValue();
          }
          	

          arg++;

          if (precision == -1)
            precision= 6;

          boolean negativo = num < 0;

          if (negativo)
            num = -num;

          String sinal = negativo ? "-" : (flagPlus ? "+" : "");

          // Rounds half up at the requested precision by scaling by ten per digit, adding 0.5 and
          // scaling back. For example, "%.2f" with 3.14159 gives 314.159 + 0.5 = 314.659, back to
          // 3.14659. The floor then gives "3", and two fraction digits peeled off by multiplying
          // by ten give "3.14".
          for (int j= 0; j < precision; j++)
            num*= 10;

          num+= 0.5;

          for (int j= 0; j < precision; j++)
            num/= 10;

          String str  = ""+(long)Math.floor(num);

          if (precision != 0)
          {
            str += ".";

            double dAux= num-Math.floor(num);

            for (int j= 0; j < precision; j++)
            {
              dAux*= 10;

              long n= (long)Math.floor(dAux);

              str+= n;

              dAux-= n;
            }
          }
          
          width -= sinal.length();

          while (str.length() < width)
          {
            if (flagMinus)
              str+= " ";
            else
            if (flagZeroEsquerda)
              str= "0"+str;
            else
              str= " "+str;
          }

          str= sinal+str;

          sb.append(str);
          break;
        }
      }
    }

    return sb.toString();
  }
  
	public static void main(String[] args) 
	{ 	  
	}
	
}
