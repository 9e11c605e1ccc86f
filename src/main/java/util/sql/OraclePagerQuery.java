package util.sql;

public class OraclePagerQuery extends PagerQuery{
	
	/**Colectora parametrizada.
	 * @param pageNum N§ total de p†ginas para a querie.
	 * @param rowsPerPage N§ de linhas que uma p†gina pode mostrar.*/
	public OraclePagerQuery(int pageNum, int rowsPerPage){
		setNumList(pageNum);
		setRowsPerPage(rowsPerPage);
	}
	
	

	/**Adiciona, conforme a classe SQL respectiva, a parte final da query.
	 * @return ") q) where numCol between (pagina-1)*linhas por pagina+1 and (pagina-1)*linhas por pagina+linhas por pagina"*/
	protected String getEndQuery(){
		// numList is a 1-based page number; page 3 at 10 rows gives "between 21 and 30". Page 0 or
		// below gives a range under 1, so no rows come back.
		int startInd=((getNumList()-1)*getRowsPerPage());
		return ") q) where numCol between "+(startInd+1)+" and "+(startInd+getRowsPerPage())+" ";
	}

	/**Adiciona, conforme a classe SQL respectiva, a parte final da query.
	 * @return Constru§Æo final do calculo do n£mero total de p‚ginas.*/
	protected String getEndQueryForTotalPages(){
		return ")";
	}
		

	/**Adiciona, conforme a classe SQL respectiva, a parte inicial da query.
	 * @return String - Constru§Æo para iniciar pagina‹Æo.*/	
	protected String getInitQuery(){
		// rownum is taken outside the inner query, so the numbering follows that query's ORDER BY.
		return "select * from ( select rownum numCol, q.* from ( ";
	}

	/**Adiciona, conforme a classe SQL respectiva, a parte inicial da query de calculo de número total de páginas.
	 * @return String - Constru§Æo para iniciar calculo de n£mero total de p‚ginas.*/
	protected String getInitQueryForTotalPages(){
		// Adding rowsPerPage-1 before the division counts a partial last page: 25 rows at 10 per
		// page gives 3. rowsPerPage 0 makes the database divide by zero.
		return "select floor((count(*)+"+(getRowsPerPage()-1)+")/"+getRowsPerPage()+") from ( ";
	}



	
}
