/*
 * Returns one image and its two neighbours, each as AttachViewerData, as an ApiResponse payload.
 * All three sit in the inner ImageDto held in returnValue. Any of the three stays null when it has
 * not been set.
 */
package com.nhncorp.lineq.api.dto.viewer;

import com.nhncorp.lineq.api.dto.ApiResponse;

public class ImageResponseDto extends ApiResponse {

    private ImageDto returnValue;

    public ImageDto getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(ImageDto returnValue) {
        this.returnValue = returnValue;
    }

    /**
     * This is a non-static inner class, so constructing an ImageDto needs an enclosing
     * ImageResponseDto.
     */
    public class ImageDto {
        private AttachViewerData currentImage;
        /**
         * The getter and setter use the same spelling as this field, so all three must be renamed
         * together.
         */
        private AttachViewerData previosImage;
        private AttachViewerData nextImage;

        public AttachViewerData getCurrentImage() {
            return currentImage;
        }

        public void setCurrentImage(AttachViewerData currentImage) {
            this.currentImage = currentImage;
        }

        public AttachViewerData getPreviosImage() {
            return previosImage;
        }

        public void setPreviosImage(AttachViewerData previosImage) {
            this.previosImage = previosImage;
        }

        public AttachViewerData getNextImage() {
            return nextImage;
        }

        public void setNextImage(AttachViewerData nextImage) {
            this.nextImage = nextImage;
        }

    }
}
