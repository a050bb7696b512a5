/*
 * Runs a fixed series of SQL script files from the FILESTORE_SQL directory against one database
 * handle, in the order listed, printing each script before it runs. The handle is taken once and
 * released in the finally block whether the run completes or fails. Any IOException or
 * SQLException stops the remaining scripts and propagates to the caller.
 */
package com.telbetra.erp.adm;

import com.telbetra.db.DbHandle;
import com.telbetra.erpnext.ErpNext_Vars;
import com.telbetra.erpnext.Erp_Database;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.io.FileUtils;

public class Do_Copy_Salary_Slip {
	public static void doIt() throws IOException, SQLException {
		// Array order is execution order, so a new script must be inserted at its proper place in
		// the sequence.
		String[] files = {
				"deploy-bm/001-truncate.sql",
				"deploy-bm/002-copy-salary-slip.sql",
				"deploy-bm/003-copy-detail-gaji-pokok.sql",
				"deploy-bm/004-copy-detail-gaji-pokok.sql",
				"deploy-bm/005-copy-detail-tunjangan-jabatan.sql",
				"deploy-bm/006-copy-detail-tunjangan-komunikasi.sql",
				"deploy-bm/007-copy-detail-tunjangan-insentif.sql",
				"deploy-bm/008-copy-detail-tunjangan-masa-kerja.sql",
				"deploy-bm/009-copy-detail-penilaian-konduite.sql",
				"deploy-bm/010-copy-detail-uang-transport.sql",
				"deploy-bm/011-copy-detail-uang-transport.sql",
				"deploy-bm/012-copy-detail-uang-kehadiran.sql",
				"deploy-bm/013-copy-detail-uang-makan.sql",
				"deploy-bm/014-copy-detail-uang-parkir.sql",
				"deploy-bm/015-copy-detail-jht-2p.sql",
				"deploy-bm/016-copy-detail-jkk.sql",
				"deploy-bm/017-copy-detail-jkm-jht.sql",
				"deploy-bm/018-copy-detail-jpk-tk-1p.sql",
				"deploy-bm/019-copy-detail-jpk-prs.sql",
				"deploy-bm/020-copy-detail-bumida.sql",
				"deploy-bm/021-copy-detail-avrist-pension.sql",
				"deploy-bm/022-copy-detail-iuran-pension-bpjs.sql",
				"deploy-bm/030-copy-salary-slip.sql",
				"deploy-bm/031-copy-detail-doc-gaji-pokok.sql",
				"deploy-bm/032-copy-detail-doc-kehadiran.sql",
				"deploy-bm/033-copy-detail-doc-pemeriksaan.sql",
				"deploy-bm/034-copy-detail-doc-thr.sql",
				"deploy-bm/035-copy-detail-doc-pajak-5p.sql",
				"deploy-bm/040-salary-slip-update-status.sql",
		};
		DbHandle handle = Erp_Database.Instance.acquireDb(null);
		try {
			for (String file : files) {
				// The path is FILESTORE_SQL concatenated directly with the relative name, with no
				// separator added, so FILESTORE_SQL must end with one.
				String sql = FileUtils.readFileToString(new File(ErpNext_Vars.FILESTORE_SQL + file), "UTF-8");
				System.out.println("--- sql => " + sql);
				// Each whole file is sent as a single prepared statement, and try-with-resources
				// closes it even if execution throws.
				try (PreparedStatement stmt = handle.getConnection().prepareStatement(sql)) {
					boolean hasResult = stmt.execute();
					if (hasResult) {
						ResultSet rs = stmt.getResultSet();
						// Any rows a script returns are read through and discarded.
						while (rs.next()) {
						}
						rs.close();
					}
				}
			}
		} finally {
			Erp_Database.Instance.releaseDb(handle);
		}
	}
}
