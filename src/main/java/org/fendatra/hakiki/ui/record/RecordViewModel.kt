/*
 * Gives the record screens farmer lookup, creation and update by delegating to FarmerRepository,
 * and reads the current user's project list from UserRepository.
 */
package org.fendatra.hakiki.ui.record

import org.fendatra.hakiki.base.BaseViewModel
import org.fendatra.hakiki.model.Farmer
import org.fendatra.hakiki.repo.FarmerRepository
import org.fendatra.hakiki.repo.UserRepository
import org.fendatra.hakiki.util.extensions.fromRealmListToArrayList

class RecordViewModel(private val farmerRepository: FarmerRepository, private val userRepository: UserRepository) :
    BaseViewModel(userRepository) {
    fun getUniqueFarmer(id: Int, farmerId: String?): Farmer? {
        // A farmerId that is null or the literal text "null" falls back to lookup by id alone;
        // otherwise both id and farmerId select the farmer.
        return if (farmerId != null && farmerId != "null")
            farmerRepository.dbGetUnique(id, farmerId)
        else
            farmerRepository.dbGetById(id)
    }

    fun getFarmerById(farmerId: String): Farmer? {
        return farmerRepository.dbGetByFarmerId(farmerId)
    }

    fun createFarmer(farmer: Farmer): Boolean {
        return farmerRepository.dbCreate(farmer)
    }

    fun updateFarmer(currentFarmerId: String, farmer: Farmer) {
        farmerRepository.dbUpdate(currentFarmerId, farmer)
    }

    fun getProjectList(): ArrayList<String> {
        // Returns an empty list when no user is stored or the user has no project list.
        return userRepository.dbGet()?.projectList?.let {
            it.fromRealmListToArrayList()
        } ?: arrayListOf()
    }
}
