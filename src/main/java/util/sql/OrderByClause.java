package util.sql;

import java.util.ArrayList;
import java.util.ListIterator;

/** Classe que fornece a constru†Æo de uma cl†usula ORDER BY de um string SQL.
 * Tal simplifica a tarefa de proceder a ordena†äes de uma forma censurada
 * por uma interface HTML ou Desktop.*/
public abstract class OrderByClause {
  
  /** Array de propriedades e modos de ordena§Æo.*/
  protected ArrayList<NameModeValue> props=null;

  /** Nome utilizado para indicar ordena§Æo ascendente.*/
  protected String ASCEND="ASC";
  
  /** Nome utilizado para indicar ordena§Æo descendente.*/
  protected String DESCEND="DESC";
  
  /** Inteiro utilizado nos m‚todos setNumPages(int) e getNumPages() */
  private int numPages=0;
  
  /** Inteiro utilizado nos m‚todos setRowsPerPage(int) e getRowsPerPage() */
  private int rowsPerPage=0;
  
  /**Variavel que indica se ‚ para adicionar o Pager.*/
  protected boolean addPager=true;
  
  static final long serialVersionUID = -9373411620714L;

  /**Subclasse com o objectivo de guardar o nome da propriedade e o modo respectivo.*/
  class NameModeValue{
  	  	
  	/** Nome da propriedade.*/
	private String attr=null;
  	
  	/** Modo segundo o qual essa propriedade est i ordenada.*/
	private String mode=null;
    
  	/** Colectora.*/
  	public NameModeValue(String mode, String attr){
  	  setAttr(attr);
      setMode(mode);
    }    
    
    /** Obt‚m o nome da propriedade.
     * @return Nome da propriedade.*/
    public String getAttr(){return attr;}
    
    /** Obt‚m o modo da propriedade.
     * @return Modo da propriedade*/
    public String getMode(){return mode;}
    
    /** Altera o nome da propriedade.
     * @param attr Novo nome da propriedade*/
    public void setAttr(String attr){this.attr=attr;}
    
    /** Altera o modo da propriedade.
     * @param mode Novo modo da propriedade.*/
    public void setMode(String mode){this.mode=mode;}
    
  }
  
  /** Adiciona ao array das propriedades.
   * Como n¶o est… definido o n£mero de posi§äes, coloca-lo-à no fim. Á usado nos
   * casos em que n£o h… necessidade de definir a posi§Æo.
   * @param propName Nome da proriedade
   * @param mode Modo da ordena§Æo*/
  public synchronized void addProperty(String propName, String mode){
    // -1 means no position, so the property is appended at the end.
    addProperty(propName, mode, -1);
  }
  
  /** Adiciona ao array das propriedades incializada a lista a Null.
   * Prop¢e-se verificar o tamanho da lista e caso sej… menor que o n¼
   * pedido preencher o espa§o com Null.
   * N£mero -1 indica que n£o quer controlar a ordem igual
   * ‰ adi§Æo da proriedade.
   * @param propName Nome da proriedade
   * @param mode Modo da ordena§Æo
   * @param index Posi§Æo da propriedade na ArrayList de props.*/
  public synchronized void addProperty(String propName, String mode, int index){
    // mode must equal ASCEND or DESCEND exactly (case-sensitive). propName may hold only letters,
    // digits, "_", "$", "#" and ".", because it is concatenated straight into the SQL. Anything
    // else is dropped without error.
    if(mode!=null && (mode.equals(DESCEND) || mode.equals(ASCEND))
        && propName!=null && propName.matches("[\\p{L}\\p{N}_$#.]+")){
	  // The stored mode is the already translated SQL text, not ASCEND or DESCEND.
	  NameModeValue nameMode=new NameModeValue(translateMode(mode), propName);

      // index is 1-based; 0 and negative values append instead.
      if(index>=1){	
        // Se a lista for inferior i posi§Æo em causa adiciono Null's.
        for(int i=props.size()-1; i<index; i++) props.add(null);
    		
        // Padding comes first, then the insert shifts later entries right. For example, an empty
        // list with index 2 gets three nulls, then the insert at 1 gives [null, prop, null, null].
        // Nulls are skipped when the clause is built.
        props.add(index-1, nameMode);
      }else
        props.add(nameMode);
    }
  }

  /** Adiciona ao array das propriedades incializada a lista a Null.
   * Prop¢e-se verificar o tamanho da lista e caso sej… menor que o n¼
   * pedido preencher o espa§o com Null.
   * N£mero -1 indica que n£o quer controlar a ordem igual
   * ‰ adi§Æo da proriedade.
   * @param propName Nome da proriedade
   * @param mode Modo da ordena§Æo
   * @param index Posi§Æo da propriedade na ArrayList de props.*/
  public void addProperty(String propName, String mode, String index) {
  	try{
  		// A non-numeric or null index throws NumberFormatException and falls back to appending.
  		int iIndex=Integer.parseInt(index);
  		addProperty(propName, mode, iIndex);
  	}catch(NumberFormatException nfe){
  		addProperty(propName, mode);	
  	}
  }
  
  /** For‡a a n¶o inclus§o de Pager.*/  
  public void disablePager(){
	  addPager=false;
  }
  
  /**Obt‚m o n£mero total de p†ginas que a pesquisa deve ter.
   * @return N¼ de p†ginas.*/
  public int getNumPages(){
    return numPages;
  }
  
  /**Obt‚m uma inst†ncia de um objecto que implementa a interface PagerQuery.*/
  public abstract PagerQuery getPagerQuery();
  
  /**Obt‚m uma inst†ncia de um objecto que implementa a interface PagerQuery.
   * @param numPages N§ total de p†ginas que a pesquisa deve ter.
   * @param rowsPerPage N§ de linhas que uma p†gina tem como limite.*/
  public abstract PagerQuery getPagerQuery(int numPages, int rowsPerPage);  
  
  /**Obt‚m a cl†usula de order by de uma query.
   * @param query Query a observar.
   * @return String - Cl†usula 'order by' de query. Devolve "" caso n†o exista.*/
  protected abstract String getQueryOrderByClause(String query);

	/**Obt‚m o n£mero total de linhas por p†gina.
	* @return N¼ de linhas por pagina*/
	public int getRowsPerPage(){
    	return rowsPerPage;
    }

    /**A query contem a clausula 'order by'?
     * @param query Query a observar.
     * @return Verdadeiro caso contenha
     */
	protected abstract boolean hasOrderByClause(String query);

	
  /** Prepara a query para inclusao da clausula 'order by'.
   * @param query String SQL que pode conter uma clausula 'order by'.
   * @return String SQL corrigida em fun†Æo das propriedades definidas,
   * paginada caso o Pager esteja activo. */
  public String prepareQuery(String query){
  	String orderByRes;
   	// Any clause already in the query stays first; props are added after its keys.
   	if(hasOrderByClause(query)){
   	  String queryOrderBy=getQueryOrderByClause(query);
  	  orderByRes=processOrderByClause(queryOrderBy);
    }else{
  	  orderByRes=processOrderByClause();
    }
    // The query is cut where "order by" began and the combined clause is appended in its place.
    String queryRes=stripOrderByClause(query)+orderByRes;
    
    // numPages and rowsPerPage are read here, so set them before calling; the pager wraps the
    // whole ordered query.
    if(addPager){
    	PagerQuery pagerQ=getPagerQuery();
    	queryRes=pagerQ.processQuery(queryRes);
    }

    return queryRes;
  }

 /**Processa a clausula ORDER BY com base nas propriedades definidas.
   * @return ORDER BY em SQL
   */	 
  public abstract String processOrderByClause();

  /**Processa a clausula ORDER BY com base nas propriedades definidas acrescentando as existentes no orderBy.
   * @param orderBy Cl…usula de order by j… adicionada
   * @return ORDER BY em SQL
   */	 
  public abstract String processOrderByClause(String orderBy);
  
  /** Remove uma propriedade.
   * @param propName Nome da proriedade*/
  public synchronized void removeProperty(String propName){
    if(propName!=null){
      boolean found=false;
      ListIterator<NameModeValue> lIter=props.listIterator();
      // Only the first entry with an exactly equal name is removed.
      while (lIter.hasNext() && !found) {
      	NameModeValue nmValue=lIter.next();
        if(nmValue!=null && nmValue.getAttr().equals(propName)){
          lIter.remove();
          found=true;
        }
      }
    }
  }

  
	/**Altera o n£mero total de p†ginas que a pesquisa deve ter.
	* @param i N¼ de p†ginas.*/
	public void setNumPages(int i){
    	numPages=i;
    }


	/**Altera o n£mero total de p†ginas que a pesquisa deve ter.
	* @param i N¼ de p†ginas; se invalido usa 1.*/
	public void setNumPages(String i){
	  try{
    	setNumPages(Integer.parseInt(i));
      }catch(NumberFormatException nfe){
      	// Non-numeric or null input sets 1.
      	setNumPages(1);
      }
    }


	/**Altera o n£mero total de linhas por p†gina.
	 * @param i N¼ de linhas por pagina*/
	public void setRowsPerPage(int i){
	    rowsPerPage=i;
	}

	/**Altera o n£mero total de linhas por p†gina.
	 * @param i N¼ de linhas por pagina; se invalido usa 1.*/
	public void setRowsPerPage(String i){
	  try{
	  	setRowsPerPage(Integer.parseInt(i));
	  }catch(NumberFormatException nfe){
	  	// Non-numeric or null input sets 1.
	  	setRowsPerPage(1);
	  }
	}	
	 
	/**Elimina, se tiver, a cl†usula 'order by'.
	 * @param query String a tratar.
	 * @return Query sem a cl†usula 'order by'.*/
	protected abstract String stripOrderByClause(String query);
	  
	/**Traduz modo para o c¢digo de uma interface RDBMS.
	 * @param modeCod C¢digo pr¢prio do modo.
	 * @return C¢digo de interface RDBMS*/
	protected abstract String translateMode(String modeCod);

}
