precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec2 center;
uniform float radius;
uniform float stepSizeX;
uniform float stepSizeY;
void main() {
	vec4 c = texture2D(sTexture, vTextureCoord);
	vec4 blur = vec4(0.0);
	for (int i = -2; i <= 2; i++) {
		for (int j = -2; j <= 2; j++) {
			blur += texture2D(sTexture, vTextureCoord + vec2(float(i) * stepSizeX, float(j) * stepSizeY) * 3.0);
		}
	}
	blur /= 25.0;
	float d = abs(vTextureCoord.y - center.y);
	gl_FragColor = mix(c, blur, smoothstep(radius * 0.5, radius * 0.5 + 0.15, d));
}
