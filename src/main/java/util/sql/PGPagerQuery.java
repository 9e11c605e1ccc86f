package util.sql;

/**Objecto respons†vel por construir de forma a p†ginar a busca por resultados.
 * Para cada SGBD existem v†rias formas de construir pesquisa por intervalos de linhas.*/
public class PGPagerQuery extends PagerQuery{
    	
	/**Colectora parametrizada.
	 * @param pageNum N§ total de p†ginas para a querie.
	 * @param rowsPerPage N§ de linhas que uma p†gina pode mostrar.*/
	public PGPagerQuery(int pageNum, int rowsPerPage){
		setNumList(pageNum);
		setRowsPerPage(rowsPerPage);
	}

	/**Adiciona, conforme a classe SQL respectiva, a parte final da query.
	 * @return ") t LIMIT linhas por pagina OFFSET (pagina-1)*linhas por pagina"*/
	protected String getEndQuery(){
		// numList is a 1-based page number: page 3 at 10 rows gives LIMIT 10 OFFSET 20. Page 0
		// gives a negative OFFSET, which PostgreSQL rejects.
		return ") t LIMIT "+getRowsPerPage()+" OFFSET "+((getNumList()-1)*getRowsPerPage())+" ";
	}
	/**Adiciona, conforme a classe SQL respectiva, a parte final da query.
	 * @return Constru§Æo final do calculo do n£mero total de p‚ginas.*/
	protected String getEndQueryForTotalPages(){
		return " ) ";
	}
		

	/**Adiciona, conforme a classe SQL respectiva, a parte inicial da query.
	 * @return String - Constru§Æo para iniciar pagina‹Æo.*/	
	protected String getInitQuery(){
		// The alias "t" that PostgreSQL needs on a subquery in FROM is supplied by getEndQuery.
		return " select * from ( ";
	}
	/**Adiciona, conforme a classe SQL respectiva, a parte inicial da query de calculo de numero total de paginas.
	 * @return String - Construcao para iniciar calculo de numero total de paginas.*/	
	protected String getInitQueryForTotalPages(){
		// count(*) and rowsPerPage are both integers, so the division truncates; adding
		// rowsPerPage-1 first counts a partial last page: 25 rows at 10 gives 3. rowsPerPage 0
		// makes the database divide by zero.
		return " select floor((count(*)+"+(getRowsPerPage()-1)+")/"+getRowsPerPage()+") from ( ";
	}

}
