/*
 * Lombok-built pair of a reward item ID and its quantity.
 */
package org.jalmenia.IDEPass.dto;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Getter
@Setter
public class RewardDto {

    private String rewardItemID;
    private Integer rewardQuantity;
}
