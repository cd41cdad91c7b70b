/*
 * Supplies the start-ticket screen's company list by returning the Observable from
 * CompanyAbstract.getClientCompanies unchanged, with no scheduling or filtering added.
 */
package net.prilenor.payload.activities.fieldtickets.starticket;

import java.util.List;

import net.prilenor.payload.data.abstracts.CompanyAbstract;
import net.prilenor.payload.data.gen.Company;

public class ClientCompanySourceImpl implements ClientCompanySource {
    @Override
    public rx.Observable<List<Company>> fetchClientCompanies() {
        return CompanyAbstract.getClientCompanies();
    }
}
